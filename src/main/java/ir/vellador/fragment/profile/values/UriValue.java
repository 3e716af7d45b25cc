/*
 * Holds one android.net.Uri that is set at construction and returned unchanged by getUri.
 */
package ir.vellador.fragment.profile.values;

import android.net.Uri;

public class UriValue {

    private final Uri uri;

    public UriValue(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
