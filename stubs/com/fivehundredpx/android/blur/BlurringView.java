/*
 * Stand-in for 500px's BlurringView (com.fivehundredpx.android.blur), which no registry serves:
 * only the member the app calls. Draws a blurred copy of the view handed to setBlurredView over
 * its own bounds: the view is drawn into a bitmap scaled down by 8, box-blurred there and drawn
 * back scaled up with filtering, under a light grey veil.
 */
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;
    private static final int RADIUS = 2;
    private static final int OVERLAY = 0x66FFFFFF;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        int w = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int h = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        smallCanvas.translate(-blurredView.getScrollX(), -blurredView.getScrollY());
        blurredView.draw(smallCanvas);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        small.setPixels(boxBlur(pixels, w, h), 0, w, 0, 0, w, h);
        canvas.save();
        canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
        canvas.drawBitmap(small, null, new Rect(0, 0, blurredView.getWidth(), blurredView.getHeight()), paint);
        canvas.restore();
        canvas.drawColor(OVERLAY);
        small.recycle();
    }

    /** Each pixel becomes the mean of the (2 RADIUS + 1)² square around it, per channel. */
    static int[] boxBlur(int[] in, int w, int h) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                            continue;
                        }
                        int c = in[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                out[y * w + x] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }
}
