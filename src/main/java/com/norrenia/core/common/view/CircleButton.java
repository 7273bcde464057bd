/*
 * Draws its image clipped to the largest circle centred in the view, by setting a clip path before
 * the image view's own drawing.
 */
package com.norrenia.core.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image drawn inside a circle (an avatar).
 */
public class CircleButton extends AppCompatImageView {

    private final Path clip = new Path();

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a 100 by 60 view gets radius 30 centred at (50,
        // 30). The reused path is reset first.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
