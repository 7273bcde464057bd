/*
 * Draws its image, then writes its content description in white at the centre, at a third of the
 * view's height. With no description it is a plain image.
 */
package com.norrenia.core.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button's placeholder image with its word, the content description, written on it.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            paint.setTextSize(getHeight() / 3f);
            // Ascent is negative, so subtracting ascent and descent moves the baseline below the
            // middle by half the text's height, which centres the glyphs vertically.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
