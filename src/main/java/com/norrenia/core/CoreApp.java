/*
 * Stores itself as the static instance in onCreate and follows activity lifecycles to keep the
 * activity last created or resumed. It holds that activity weakly, so a finished activity can
 * still be collected. getInstance returns null until onCreate has run.
 */
package com.norrenia.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The shared base of the host's Application: keeps the running instance and the activity on top.
 */
public class CoreApp extends Application {

    private static CoreApp instance;
    /**
     * Starts as an empty reference, so get returns null before any activity appears instead of
     * failing.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held, so destroying an
                // activity in the background keeps the top one.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * The activity last created or resumed that is not destroyed, or null.
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }
}
