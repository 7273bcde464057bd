/*
 * Reads the app's label and icon from its ApplicationInfo; getLogoBitmap draws the icon onto a
 * canvas sized to the icon.
 */
package com.norrenia.liveshop.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class AppUtils {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The app's icon drawn into a bitmap. */
    public static Bitmap getLogoBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A drawable with no intrinsic size reports -1, so each side is clamped to at least 1
        // pixel, because createBitmap throws on a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
