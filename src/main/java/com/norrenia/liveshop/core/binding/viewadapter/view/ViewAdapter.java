package com.norrenia.liveshop.core.binding.viewadapter.view;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.databinding.BindingAdapter;

import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ViewAdapter {
    /** Clicks within this many ms of the last accepted one are dropped when isThrottleFirst. */
    public static final long CLICK_INTERVAL = 1000;

    /**
     * Runs clickCommand on a click. With isThrottleFirst, or an interval above 0, a click that
     * comes too soon after the last accepted one is dropped.
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst", "clickInterval"}, requireAll = false)
    public static void onClickCommand(View view, BindingCommand clickCommand, boolean isThrottleFirst, long interval) {
        long gap = isThrottleFirst ? CLICK_INTERVAL : interval;
        long[] last = {-gap};
        view.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            if (gap > 0 && now - last[0] < gap) {
                return;
            }
            last[0] = now;
            if (clickCommand != null) {
                clickCommand.execute();
            }
        });
    }

    @BindingAdapter("isVisible")
    public static void isVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Top margin in dp. */
    @BindingAdapter("layoutMarginTop")
    public static void layoutMarginTop(View view, int marginTopDp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = QMUIDisplayHelper.dp2px(view.getContext(), marginTopDp);
        view.setLayoutParams(lp);
    }

    /** Shows or hides the view sliding from the left (direction 0) or the right (1). */
    @BindingAdapter(value = {"slideVisible", "slideDirection"}, requireAll = false)
    public static void slideVisible(View view, boolean visible, int direction) {
        if (visible == (view.getVisibility() == View.VISIBLE)) {
            return;
        }
        float side = direction == 0 ? -1f : 1f;
        Animation animation = visible
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, side, Animation.RELATIVE_TO_SELF, 0, 0, 0, 0, 0)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, side, 0, 0, 0, 0);
        animation.setDuration(300);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.startAnimation(animation);
    }

    /** Shows or hides the view growing from or shrinking to its centre. */
    @BindingAdapter("scaleVisible")
    public static void scaleVisible(View view, boolean visible) {
        Animation animation = visible
                ? new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.startAnimation(animation);
    }
}
