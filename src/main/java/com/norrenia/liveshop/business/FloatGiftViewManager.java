/*
 * Gift messages are queued and shown one at a time as a text label in the bottom-start corner of
 * the attached FrameLayout, each for SHOW_MILLIS. addGiftMessage appends and calls showNext, which
 * acts only when nothing is on screen, a container is attached and the queue is not empty. The
 * delayed removal calls showNext again, so the queue drains in order. attachToContainer empties
 * the queue, so messages added before it are dropped; onDestroy runs on ON_DESTROY of a lifecycle
 * it observes.
 */
package com.norrenia.liveshop.business;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norrenia.liveshop.R;
import com.norrenia.liveshop.entity.message.GiftMessage;

import java.util.LinkedList;

/**
 * Shows "who sent what" for each gift of the room in its container, one at a time for 3 s each.
 */
public class FloatGiftViewManager implements LifecycleObserver {
    public static final long SHOW_MILLIS = 3000;
    private static final FloatGiftViewManager INSTANCE = new FloatGiftViewManager();
    private final LinkedList<GiftMessage> queue = new LinkedList<>();
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread that added the label.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout container;
    private TextView showing;

    public static FloatGiftViewManager getInstance() {
        return INSTANCE;
    }

    public void attachToContainer(Activity activity, FrameLayout container) {
        this.container = container;
        queue.clear();
        showing = null;
    }

    public void addGiftMessage(GiftMessage message) {
        queue.add(message);
        showNext();
    }

    private void showNext() {
        if (showing != null || container == null || queue.isEmpty()) {
            return;
        }
        GiftMessage message = queue.poll();
        TextView view = new TextView(container.getContext());
        view.setBackgroundResource(R.color.liveshop_mask);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        view.setText(message.getUserNickname() + " 送出 " + (message.getGift() == null ? "礼物" : message.getGift().getName()));
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        showing = view;
        // The lambda keeps this exact label, so it removes the right view; then showNext brings up
        // the next message.
        handler.postDelayed(() -> {
            if (container != null) {
                container.removeView(view);
            }
            showing = null;
            showNext();
        }, SHOW_MILLIS);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Passing null removes every callback this handler has pending, so no timed removal or
        // chained showNext runs after destroy.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        if (container != null && showing != null) {
            container.removeView(showing);
        }
        showing = null;
        container = null;
    }
}
