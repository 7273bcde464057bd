package com.norrenia.liveshop.ui.binding.LottieAnimationView;

import androidx.databinding.BindingAdapter;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewAdapter {
    /** true plays the animation from its start; false leaves it as it is. */
    @BindingAdapter("playAnimation")
    public static void playAnimation(LottieAnimationView view, boolean play) {
        if (play) {
            view.playAnimation();
        }
    }
}
