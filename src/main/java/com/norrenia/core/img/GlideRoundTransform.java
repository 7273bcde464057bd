/*
 * Glide bitmap transformation that first center-crops the image to the requested size and then
 * redraws it through a shader onto an ARGB_8888 bitmap, taken from the pool when the pool returns
 * one. The type chosen at construction picks the shape: 0 draws a rounded rectangle with the
 * corner radius, and 1 draws a plain rectangle starting 100 pixels below the top.
 */
package com.norrenia.core.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private float radius = 0f;
    private int type = 0;

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int dp) {
        type = 0;
        // Converts dp to pixels with the system density: at density 3.0 the default of 4 dp gives
        // a 12-pixel radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public GlideRoundTransform(int dp, int type) {
        this.type = type;
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        return roundCrop(bitmapPool, TransformationUtils.centerCrop(bitmapPool, bitmap, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {

        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader makes the shape drawn below fill with the source's own pixels at their own
        // positions rather than with a solid color.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Type values other than 0 and 1 skip both branches, so the bitmap is returned without the
        // source drawn on it.
        if (type == 0) {
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        if (type == 1) {
            RectF rectF = new RectF(0f, 100, source.getWidth(), source.getHeight());
            canvas.drawRect(rectF, paint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
