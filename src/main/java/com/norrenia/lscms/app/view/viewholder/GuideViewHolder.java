/*
 * Wraps an already inflated guide layout. setImageResources gives its pager one cropped image page
 * per drawable id, setOnJumpListener wires the jump button, and show and dismiss only switch the
 * root view's visibility. The jump button does not hide the guide by itself; the caller's listener
 * has to call dismiss.
 */
package com.norrenia.lscms.app.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrenia.lscms.app.R;

/**
 * The guide pages over the main screen, with a button that jumps past them.
 */
public class GuideViewHolder {

    private final View rootView;
    private final ViewPager pager;

    public GuideViewHolder(View rootView) {
        this.rootView = rootView;
        pager = rootView.findViewById(R.id.guide_pager);
    }

    public void setImageResources(int[] imageResources) {
        // The pager reads the given array directly, so its length is the page count and its
        // entries are read as pages are built.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageResources.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so the pager matches views to
                // pages by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(imageResources[position]);
                // The page view must be added to the container, and destroyItem takes it out again
                // when the pager drops the page.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnJumpListener(View.OnClickListener listener) {
        rootView.findViewById(R.id.guide_jump).setOnClickListener(listener);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // GONE rather than INVISIBLE, so the hidden guide takes no space.
        rootView.setVisibility(View.GONE);
    }
}
