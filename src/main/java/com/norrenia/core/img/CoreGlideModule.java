package com.norrenia.core.img;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor write GlideApp and GlideRequest into this package.
 */
@GlideModule
public final class CoreGlideModule extends AppGlideModule {
}
