/*
 * Contract for loading either a drawable resource or a URL into an ImageView, with or without
 * explicit options, plus a shared GIF check.
 */
package com.norrenia.core.img;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public interface ImageLoader {

    void loadImage(ImageView imageView, @DrawableRes int resourceID);

    void loadImage(ImageView imageView, @DrawableRes int resourceID, ImageOptions options);

    void loadImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, String url, ImageOptions options);

    default boolean isGif(String gifPath){
        if (TextUtils.isEmpty(gifPath) || !(gifPath.lastIndexOf(".")>-1)) {
            return false;
        }

        // Takes the text from the last dot and matches it case-insensitively by containment:
        // "a.GIF" and "a.gif?w=2" count as GIFs, while a string with no dot does not.
        String  fileFormat = gifPath.substring(gifPath.lastIndexOf("."));
        fileFormat = fileFormat.toLowerCase();
        return fileFormat.contains("gif");
    }
}
