/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package com.ralvevex.app13401.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Small checks and look-ups for the Java screens and the pickers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Only null and the empty string count; a string of spaces does not.
     */
    public static boolean isEmptyOrNullString(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The file path behind an image uri: a file uri's own path, or the media store's data column
     * for a content uri (the uri's path when the store doesn't know it).
     */
    public static String getRealImagePathFromURI(@NonNull Context context, @NonNull Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, and a null cursor skips the block.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        }
        // Reached when the store gives no row or a null path.
        return uri.getPath();
    }
}
