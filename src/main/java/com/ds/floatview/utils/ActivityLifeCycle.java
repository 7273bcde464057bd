package com.ds.floatview.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities: the one on top, and whether any is visible, which it tells its
 * VisibleListeners when that changes.
 */
public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCycle INSTANCE = new ActivityLifeCycle();
    private final List<VisibleListener> visibleListeners = new ArrayList<>();
    private final List<Runnable> topListeners = new ArrayList<>();
    private Application application;
    private Activity topActivity;
    private int started;

    public static ActivityLifeCycle getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the application's activities (the first call counts). screenShowing tells
     * whether one of them is on screen now: false as the application starts, true when a screen
     * makes the first floating view; the top one is then known from the next that resumes.
     */
    public void init(Application application, boolean screenShowing) {
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
            started = screenShowing ? 1 : 0;
        }
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void addVisibleListener(VisibleListener listener) {
        if (!visibleListeners.contains(listener)) {
            visibleListeners.add(listener);
        }
    }

    public void removeVisibleListener(VisibleListener listener) {
        visibleListeners.remove(listener);
    }

    /** Runs when another activity comes on top. */
    public void addTopActivityListener(Runnable listener) {
        topListeners.add(listener);
    }

    public void removeTopActivityListener(Runnable listener) {
        topListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (VisibleListener listener : new ArrayList<>(visibleListeners)) {
                listener.onAppVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (topActivity != activity) {
            topActivity = activity;
            for (Runnable listener : new ArrayList<>(topListeners)) {
                listener.run();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            for (VisibleListener listener : new ArrayList<>(visibleListeners)) {
                listener.onAppVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public interface VisibleListener {
        void onAppVisibilityChanged(boolean visible);
    }
}
