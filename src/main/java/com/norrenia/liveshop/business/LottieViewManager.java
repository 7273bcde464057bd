/*
 * Lottie animations from URLs play one at a time in a full-size view over the attached
 * FrameLayout. addAnimUrl queues the URL, putting the user's own ones ahead of others', and calls
 * playNext. playNext starts an animation only when none is playing and a container is attached.
 * Each view calls finish when it ends or fails to load, which removes the view and plays the next.
 */
package com.norrenia.liveshop.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;

import java.util.LinkedList;

/**
 * Plays the gift animations of the room one after another in its container; the user's own gifts
 * go before the others'.
 */
public class LottieViewManager implements LifecycleObserver {
    private static final LottieViewManager INSTANCE = new LottieViewManager();
    private final LinkedList<String> queue = new LinkedList<>();
    /**
     * Counts the own URLs at the head of the queue; new own URLs are inserted at this index, so
     * they keep their order among themselves. Example: [A], then own X gives [X, A] with count 1,
     * then own Y gives [X, Y, A] with count 2.
     */
    private int ownQueued;
    private FrameLayout container;
    private LottieAnimationView playing;

    public static LottieViewManager getInstance() {
        return INSTANCE;
    }

    public void attachToContainer(Activity activity, FrameLayout container) {
        this.container = container;
        queue.clear();
        ownQueued = 0;
        playing = null;
    }

    public void addAnimUrl(boolean isSelf, String url) {
        if (isSelf) {
            queue.add(ownQueued++, url);
        } else {
            queue.add(url);
        }
        playNext();
    }

    private void playNext() {
        if (playing != null || container == null || queue.isEmpty()) {
            return;
        }
        // A count above 0 means the head is an own URL, so polling it uses up one.
        if (ownQueued > 0) {
            ownQueued--;
        }
        LottieAnimationView view = new LottieAnimationView(container.getContext());
        playing = view;
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setFailureListener(error -> finish(view));
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(view);
            }
        });
        view.setAnimationFromUrl(queue.poll());
        view.playAnimation();
    }

    private void finish(LottieAnimationView view) {
        // Ignores a callback from a view that is no longer playing, such as one arriving after
        // onDestroy nulled playing and the container.
        if (playing == view) {
            container.removeView(view);
            playing = null;
            playNext();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        queue.clear();
        ownQueued = 0;
        if (container != null && playing != null) {
            playing.cancelAnimation();
            container.removeView(playing);
        }
        playing = null;
        container = null;
    }
}
