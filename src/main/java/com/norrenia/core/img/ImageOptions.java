/*
 * Bundle of Glide loading settings: placeholder and error drawables, a cache switch, bitmap
 * transformations and a size. Every instance, including the lazily built shared default, starts
 * from init's values, which set the default drawable for both images and turn caching on. The
 * Builder then overrides only what it was given. The setters are private, so an instance changes
 * only inside build.
 */
package com.norrenia.core.img;

import android.graphics.Bitmap;
import android.util.Size;

import com.bumptech.glide.load.Transformation;
import com.norrenia.core.R;

import java.util.ArrayList;

public class ImageOptions {


    /**
     * volatile lets the double-checked lazy creation in getDefaultOptions publish a fully
     * initialised instance to other threads.
     */
    private static volatile ImageOptions defaultOptions;

    public static ImageOptions getDefaultOptions() {
        if (null == defaultOptions) {
            synchronized (ImageOptions.class) {
                if (null == defaultOptions) {
                    defaultOptions = new ImageOptions();
                }
            }
        }
        return defaultOptions;
    }

    private void init() {
        this.placeholderId = R.drawable.glide_default_image;
        this.errorId = R.drawable.glide_default_image;
        this.isCache = true;
    }

    private ImageOptions() {
        init();
    }


    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public boolean isCache() {
        return isCache;
    }

    public Transformation<Bitmap>[] getTransformations() {
        return transformations;
    }

    private int placeholderId;
    private int errorId;
    private boolean isCache;
    private Transformation<Bitmap>[] transformations;
    private void setPlaceholderId(int placeholderId) {
        this.placeholderId = placeholderId;
    }

    private void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    private void setCache(boolean cache) {
        isCache = cache;
    }

    private void setTransformations(ArrayList<Transformation> transformations) {
        // A null or empty list leaves transformations null, which getRequest treats the same as
        // having none.
        if (null != transformations && transformations.size() > 0) {
            this.transformations = new Transformation[transformations.size()];
            transformations.toArray(this.transformations);
        }
    }

    private Size size;

    public static class Builder {
        private int placeholderId;
        private int errorId;
        /**
         * Caching defaults to on, matching init, so a builder that never calls setCache still
         * caches.
         */
        private boolean isCache = true;
        private Size size;
        private ArrayList<Transformation> transformations;

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder setCache(boolean cache) {
            isCache = cache;
            return this;
        }

        public Builder setSize(Size size) {
            this.size = size;
            return this;
        }

        /**
         * Transformations are kept in call order, and null entries are not filtered out.
         */
        public Builder addTransformation(Transformation transformation) {
            if (null == transformations) {
                transformations = new ArrayList<>();
            }
            this.transformations.add(transformation);
            return this;
        }

        public ImageOptions build() {
            ImageOptions options = new ImageOptions();

            // Zero keeps init's default drawable rather than meaning no image, so the builder
            // cannot clear the placeholder or error image.
            if (placeholderId != 0) {
                options.setPlaceholderId(placeholderId);
            }

            if (errorId != 0) {
                options.setErrorId(errorId);
            }

            options.setCache(isCache);

            options.setTransformations(transformations);

            if (size != null) {
                options.size = size;
            }

            return options;
        }
    }


}
