package com.norrenia.core.common.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.norrenia.core.img.ImageLoaderFactory;
import com.norrenia.core.img.ImageOptions;

public class Util {

    /**
     * Loads a thumbnail by url; null options mean the default ones.
     */
    public static void LoadThumebImage(ImageView imageView, String url, ImageOptions options) {
        ImageLoaderFactory.getLoader().loadImage(imageView, url,
                options == null ? ImageOptions.getDefaultOptions() : options);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Tints the status bar, and the navigation bar, with color; returns the tint manager.
     */
    public static SystemBarTintManager applyKitKatTranslucency(Activity activity, int color) {
        return applyKitKatTranslucency(activity, color, true);
    }

    /**
     * @param navigationTint whether the navigation bar is tinted too
     */
    public static SystemBarTintManager applyKitKatTranslucency(Activity activity, int color, boolean navigationTint) {
        SystemBarTintManager manager = new SystemBarTintManager(activity);
        manager.setStatusBarTintColor(color);
        manager.setStatusBarTintEnabled(true);
        manager.setNavigationBarTintEnabled(navigationTint);
        return manager;
    }
}
