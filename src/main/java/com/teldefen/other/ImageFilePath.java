/*
 * Resolves a picked image's Uri to a file path, choosing the way by its scheme and reading the
 * media store's data column for content Uris.
 */
package com.teldefen.other;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image into a file path.
 */
public class ImageFilePath {

    // file: Uri -> its path; content: Uri -> the media store's data column; anything else -> null.
    public static String getPath(Context context, Uri uri) {
        // equalsIgnoreCase on the literal returns false for a null scheme, so a Uri without a
        // scheme falls through to null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // If the provider returns no cursor, the result is null. An empty cursor also gives
            // null, and a cursor without the column throws IllegalArgumentException.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                // Runs on the early return as well, so the cursor is closed on every path.
                cursor.close();
            }
        }
        return null;
    }
}
