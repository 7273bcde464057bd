/*
 * Header container whose look comes from the current theme config: either a full-size image
 * stretched to fit, or a plain background color. The choice is made once in the constructor, which
 * first adds the hidden ImageView so that checkThemeBackground can show it. The image itself is
 * fetched only when the view is attached to a window.
 */
package com.norrenia.core.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.norrenia.core.R;
import com.norrenia.core.common.Util.ThemeMgr;
import com.norrenia.core.common.entity.LocalThemeConfig;

public class ThemeHeadView extends FrameLayout {

    private ImageView imageBg;
    private String imageUrl;

    public ThemeHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ThemeHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addBgImage(context);
        // Must come after addBgImage, since checkThemeBackground changes imageBg's visibility.
        checkThemeBackground();
    }


    private void addBgImage(Context context) {
        imageBg = new ImageView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageBg.setVisibility(View.GONE);
        imageBg.setLayoutParams(params);
        imageBg.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageBg);
    }

    private void checkThemeBackground() {
        LocalThemeConfig config = ThemeMgr.getThemeConfig();

        if (config != null) {
            // An image URL wins over a color. A config with neither leaves the background and the
            // hidden image as they were.
            if (!TextUtils.isEmpty(config.topImageUrl)) {
                setBackground(null);
                imageBg.setVisibility(View.VISIBLE);
                imageUrl = config.topImageUrl;

            } else if (config.topBgColor != 0) {
                setBackgroundColor(config.topBgColor);
                imageBg.setVisibility(View.GONE);
            }

        } else {
            imageBg.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and re-attached loads the same URL
        // again. When no theme image was chosen, imageUrl is null and nothing loads.
        if (!TextUtils.isEmpty(imageUrl)) {

            Glide.with(getContext()).load(imageUrl)
                    .placeholder(R.drawable.glide_default_image)
                    .error(R.drawable.glide_default_image)
                    .into(imageBg);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }


}
