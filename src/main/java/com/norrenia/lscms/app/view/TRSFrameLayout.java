/*
 * Draws all its children in grayscale. In dispatchDraw the children are drawn into an offscreen
 * bitmap the size of the layout. That bitmap is then drawn onto the real canvas through a paint
 * whose colour filter removes all saturation.
 */
package com.norrenia.lscms.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TRSFrameLayout extends FrameLayout {
    /**
     * A saturation of 0 maps each colour to a shade of grey and keeps its alpha.
     */
    private Paint paint = new Paint();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint mPaint;


    public TRSFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public TRSFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        // This canvas has no bitmap until the first dispatchDraw attaches one.
        bitmapCanvas = new Canvas();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bitmap == null || bitmap.getWidth() != getMeasuredWidth() || bitmap.getHeight() != getMeasuredHeight()){
            // The bitmap is created at the first draw, and again whenever the measured size has
            // changed, and is reused otherwise.
            bitmap = Bitmap.createBitmap(getMeasuredWidth(),getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            // The canvas must point at the new bitmap, or children would keep drawing into the one
            // that was replaced.
            bitmapCanvas.setBitmap(bitmap);
        }
        // Emptied before each draw, so no earlier frame shows through.
        bitmap.eraseColor(Color.TRANSPARENT);
        // Children draw into the offscreen canvas, not the given one, so the grey filter can be
        // applied to all of them at once.
        super.dispatchDraw(bitmapCanvas);

        // The whole frame is drawn once at the layout's origin through the desaturating paint.
        canvas.drawBitmap(bitmap,0,0,paint);
        Log.i("zzz","dispatchDraw");

    }
}
