package com.norrenia.core.common.Util;

import android.content.Context;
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
}
