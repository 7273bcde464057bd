package com.norrenia.core.img;

/**
 * Hands out the app's one ImageLoader; GlideImageLoader stays package-private behind it.
 */
public class ImageLoaderFactory {

    private static final ImageLoader LOADER = new GlideImageLoader();

    public static ImageLoader getLoader() {
        return LOADER;
    }
}
