/*
 * Carries the drawer header's display data as one value. The balance is a preformatted String, not
 * a number.
 */
package ir.vellador.fragment.main.state;

import android.net.Uri;

/**
 * Immutable drawer-header name, description, balance and image, fixed at construction. A null or
 * empty balance hides the credit row; a null image keeps the shown one.
 */
public class ProfileChangedEvent {
    private final String name;
    private final String description;
    private final String balance;
    private final Uri imageUrl;

    /**
     * The image is an android.net.Uri, not a String, so callers parse text before passing it.
     */
    public ProfileChangedEvent(String name, String description, String balance, Uri imageUrl) {
        this.name = name;
        this.description = description;
        this.balance = balance;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBalance() {
        return balance;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }
}
