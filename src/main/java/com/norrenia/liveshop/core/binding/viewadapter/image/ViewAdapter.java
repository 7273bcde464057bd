/*
 * A Glide-backed binding adapter loads a URL into an ImageView.
 */
package com.norrenia.liveshop.core.binding.viewadapter.image;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ViewAdapter {
    /** Loads url into the image; placeholderRes (0 for none) shows while it loads. */
    @BindingAdapter(value = {"url", "placeholderRes"}, requireAll = false)
    public static void setImageUri(ImageView imageView, String url, int placeholderRes) {
        // A null or empty url skips Glide: the placeholder is set directly, or with 0 the image is
        // left as it was.
        if (TextUtils.isEmpty(url)) {
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().placeholder(placeholderRes)).into(imageView);
    }
}
