package com.norrenia.liveshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The room's root: a swipe to the right slides the registered views away for a clear screen, a
 * swipe to the left brings them back.
 */
public class ClearScreenLayout extends FrameLayout {
    private final List<View> clearViews = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private boolean cleared;

    public ClearScreenLayout(Context context) {
        this(context, null);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void addClearViews(View... views) {
        for (View view : Arrays.asList(views)) {
            if (!clearViews.contains(view)) {
                clearViews.add(view);
            }
        }
    }

    public void removeAllClearViews() {
        open();
        clearViews.clear();
    }

    /** Slides the registered views out. */
    public void close() {
        cleared = true;
        for (View view : clearViews) {
            view.animate().translationX(getWidth()).setDuration(200).start();
        }
    }

    /** Brings the registered views back. */
    public void open() {
        cleared = false;
        for (View view : clearViews) {
            view.animate().translationX(0).setDuration(200).start();
        }
    }

    /** Clears or restores on a swipe; true when it did. */
    private boolean swipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !clearViews.isEmpty()) {
            float dx = ev.getX() - downX;
            if (dx > touchSlop && !cleared) {
                close();
                return true;
            }
            if (dx < -touchSlop && cleared) {
                open();
                return true;
            }
        }
        return false;
    }

    /** A swipe that starts on a child that takes touches (the chat list). */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    /** A swipe that starts where no child takes it (the video): the rest of it comes here. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swipe(ev);
        return true;
    }
}
