package com.norrenia.core;

import android.app.Application;

/**
 * The shared base of the host's Application: keeps the running instance.
 */
public class CoreApp extends Application {

    private static CoreApp instance;

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
