/*
 * Stacks an image view above a centred text view in a vertical, horizontally centred layout built
 * in code. Callers fill both through the getters.
 */
package com.norrenia.core.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image with a text under it.
 */
public class ImagTopView extends LinearLayout {

    private final ImageView firstView;
    private final TextView secondView;

    public ImagTopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Both children wrap their content, so the view's size follows the image and text set
        // later.
        firstView = new ImageView(context);
        addView(firstView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        secondView = new TextView(context);
        secondView.setGravity(Gravity.CENTER);
        addView(secondView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getFirstView() {
        return firstView;
    }

    public TextView getSecondView() {
        return secondView;
    }
}
