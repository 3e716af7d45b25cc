/*
 * Picks the path by scheme. A file Uri returns its own path. A content Uri is queried through the
 * content resolver for its DATA column, and the first row's value is returned. Any other scheme, a
 * null scheme or an empty cursor gives null.
 */
package ir.vellador;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked file or content Uri into an absolute file path; null when none is found.
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // Runs in finally, so the cursor is closed on the early return too.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
