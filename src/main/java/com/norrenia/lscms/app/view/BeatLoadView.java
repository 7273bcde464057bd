/*
 * Draws three bars in the view's first, third and fifth fifths. Their heights rise and fall as a
 * repeating animator sweeps a phase from 0 to 1 and back. startAnim and stopAnim drive the
 * animator, and each animation frame redraws the view.
 */
package com.norrenia.lscms.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars beating while the radio plays.
 */
public class BeatLoadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Current animator value, between 0 and 1, read by onDraw.
     */
    private float phase;

    public BeatLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE53935);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startAnim() {
        // The isStarted guard keeps a second call from restarting the sweep at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnim() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // Each bar is shifted a third of a cycle and folded into a triangle wave. At phase 0,
            // bar 0 gets level 1 and bars 1 and 2 get |2/3 - 1| = 1/3.
            float level = Math.abs(((phase + i / 3f) % 1f) * 2 - 1);
            // Level 1 puts the top at 80% of the height, the shortest bar; level 0 puts it at 20%,
            // the tallest.
            float top = getHeight() * (0.2f + 0.6f * level);
            canvas.drawRect(barWidth * (2 * i), top, barWidth * (2 * i + 1), getHeight(), paint);
        }
    }
}
