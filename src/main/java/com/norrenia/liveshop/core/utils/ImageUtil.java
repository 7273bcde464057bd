/*
 * Loads a URL into an ImageView through the binding ViewAdapter with 0 as the last argument, and
 * shrinks a bitmap to a byte budget by lowering JPEG quality.
 */
package com.norrenia.liveshop.core.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public static void setImageUri(ImageView imageView, String url) {
        ViewAdapter.setImageUri(imageView, url, 0);
    }

    /** The bitmap as a JPEG of at most maxByteSize bytes, lowering the quality step by step. */
    public static byte[] compressByQuality(Bitmap src, long maxByteSize, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            // Discards the previous attempt, so only the last compression is returned.
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxByteSize && quality > 0);
        // Recycles only after the loop, because src is read on every pass.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return out.toByteArray();
    }
}
