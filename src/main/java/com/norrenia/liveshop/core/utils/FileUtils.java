/*
 * Writes a bitmap as a JPEG file in app storage and returns its absolute path, or null when the
 * bitmap is null, compression fails or writing throws.
 */
package com.norrenia.liveshop.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** Saves the bitmap as a JPEG under the app's pictures folder; null when it can't. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is the fallback.
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; a file with the same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
