package com.norrenia.liveshop.core.binding.viewadapter.textview;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class TextViewAdapter {
    /** Puts drawableRes left of the text; 0 takes it away. */
    @BindingAdapter("drawableLeft")
    public static void setDrawableLeft(TextView textView, int drawableRes) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
