/*
 * Glide-backed ImageLoader. The two-argument overloads fall back to the shared default options,
 * and every overload builds its request in getRequest before loading the model into the view.
 * getRequest decodes GIF-named strings as animations and everything else as bitmaps, then adds
 * transformations, cache settings and placeholder and error images from the options.
 */
package com.norrenia.core.img;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

class GlideImageLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, @DrawableRes int resourceID) {
        loadImage(imageView, resourceID, ImageOptions.getDefaultOptions());

    }

    @Override
    public void loadImage(ImageView imageView, @DrawableRes int resourceID, ImageOptions options) {
        GlideRequest request = getRequest(imageView.getContext(), resourceID, options);
        request.load(resourceID).into(imageView);

    }

    @Override
    public void loadImage(ImageView imageView, String url) {

        loadImage(imageView, url, ImageOptions.getDefaultOptions());
    }

    @Override
    public void loadImage(ImageView imageView, String url, ImageOptions options) {
        GlideRequest request = getRequest(imageView.getContext(), url, options);
        request.load(url).into(imageView);


    }

    private GlideRequest getRequest(Context context, Object model, ImageOptions options) {
        GlideRequest request;
        // Resource IDs are never checked, so an int model is always decoded as a bitmap. A string
        // is treated as a GIF only when isGif matches the text after its last dot.
        if (model instanceof String && isGif((String) model)) {
            request = GlideApp.with(context).asGif();
        } else {
            request = GlideApp.with(context).asBitmap();
        }

        if (options.getTransformations() != null && options.getTransformations().length > 0) {
            request = request.transforms(options.getTransformations());
        }

        if (!options.isCache()) {
            // Turning caching off disables both the memory cache and the disk cache for this
            // request.
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // A zero ID means unset, so it is skipped instead of being passed to Glide.
        if (options.getErrorId() != 0) {
            request = request.error(options.getErrorId());
        }

        if (options.getPlaceholderId() != 0) {
            request = request.placeholder(options.getPlaceholderId());
        }
        return request;
    }


}
