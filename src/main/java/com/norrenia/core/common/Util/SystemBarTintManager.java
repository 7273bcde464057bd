/*
 * Keeps one tint color and applies it to the status bar when status tint is enabled and to the
 * navigation bar when that tint is enabled; a disabled bar is set to black. The config reads the
 * system's status bar height once, at construction.
 */
package com.norrenia.core.common.Util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Window;

/**
 * Tints the status and navigation bars of an activity's window.
 */
public class SystemBarTintManager {

    private final Window window;
    private final SystemBarConfig config;
    private int statusBarColor;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        config = new SystemBarConfig(activity.getResources());
    }

    public void setStatusBarTintColor(int color) {
        statusBarColor = color;
        // The color is stored even while tint is disabled, so a later enable applies it.
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        window.setStatusBarColor(enabled ? statusBarColor : Color.BLACK);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // The navigation bar reuses the status tint color; it has no color of its own.
        window.setNavigationBarColor(enabled ? statusBarColor : Color.BLACK);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources resources) {
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            // The id of the system dimen; 0 means it was not found, which gives a height of 0.
            statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
