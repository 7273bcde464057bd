package com.norrenia.liveshop.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices at the top of the room, shown in turn every few seconds. Before each change the
 * ScrollListener is told whether it moves on to a later notice (up) or back to the first (down),
 * and the direction set then decides where the next one slides in from.
 */
public class LiveScrollTextView extends AppCompatTextView {
    public static final long SHOW_MILLIS = 3000;
    private final List<String> texts = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScrollListener scrollListener;
    private boolean scrollUp = true;
    private int index = -1;
    private final Runnable next = this::showNext;

    public LiveScrollTextView(Context context) {
        super(context);
    }

    public LiveScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addText(String text) {
        texts.add(text);
        if (texts.size() == 1 || index == texts.size() - 2) {
            handler.removeCallbacks(next);
            showNext();
        }
    }

    private void showNext() {
        boolean up = index < texts.size() - 1;
        if (scrollListener != null) {
            scrollListener.onScroll(up);
        }
        index = up ? index + 1 : 0;
        setText(texts.get(index));
        Animation in = new TranslateAnimation(0, 0, scrollUp ? getHeight() : -getHeight(), 0);
        in.setDuration(300);
        startAnimation(in);
        if (texts.size() > 1) {
            handler.postDelayed(next, SHOW_MILLIS);
        }
    }

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollDirectionUp() {
        scrollUp = true;
    }

    public void setScrollDirectionDown() {
        scrollUp = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    public interface ScrollListener {
        void onScroll(boolean isScrollUp);
    }
}
