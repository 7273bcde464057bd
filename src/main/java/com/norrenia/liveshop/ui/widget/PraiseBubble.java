/*
 * Draws floating hearts as child image views. createAnimView adds one heart, animates it up,
 * sideways and out, and removes it when the animation ends. startAnimation queues a series of
 * hearts through the stream runnable posted on this view. stopAnimator cancels the series and
 * every heart still in flight.
 */
package com.norrenia.liveshop.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrenia.liveshop.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Random;

/**
 * Hearts that float up from the bottom and fade: one per like, or a stream of them as the room
 * opens.
 */
public class PraiseBubble extends FrameLayout {
    private final Random random = new Random();
    /**
     * Hearts still to send in the current series; it reaches -1 once a series runs out.
     */
    private int pending;
    private final Runnable stream = new Runnable() {
        @Override
        public void run() {
            // The check runs before the decrement. With pending at 3 the runnable makes hearts at
            // 3, 2 and 1 and stops at 0, so exactly count hearts go out. A count of 0 or less
            // sends none.
            if (pending-- > 0) {
                createAnimView();
                postDelayed(this, 300);
            }
        }
    };

    public PraiseBubble(Context context) {
        this(context, null);
    }

    public PraiseBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends count hearts, one every 300 ms. */
    public void startAnimation(int count) {
        // Dropping any queued run first makes a new call restart the series rather than run two at
        // once.
        removeCallbacks(stream);
        pending = count;
        post(stream);
    }

    /** Sends one heart. */
    public void createAnimView() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.liveshop_heart);
        int size = QMUIDisplayHelper.dp2px(getContext(), 24);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Rises by the view's height or six heart sizes, whichever is larger, and drifts up to 1.5
        // heart widths to either side.
        heart.animate()
                .translationY(-Math.max(getHeight(), size * 6))
                .translationX((random.nextFloat() - 0.5f) * size * 3)
                .alpha(0)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                })
                .start();
    }

    public void stopAnimator() {
        removeCallbacks(stream);
        pending = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }
}
