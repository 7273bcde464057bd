/*
 * Wraps its children into rows from left to right. onMeasure and onLayout make the same walk over
 * the visible children, starting a new row when the next child would overrun the inner width, with
 * a 4dp gap between children and between rows. setUrls replaces all children with 24dp square
 * image views, one per url, and hands each to Util's thumbnail loader.
 */
package com.norrenia.core.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrenia.core.common.Util.Util;

import java.util.List;

/**
 * Lays its children out left to right, starting a new row where one does not fit; setUrls fills
 * it with one small image per url.
 */
public class FlowLayout extends ViewGroup {

    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Util.dp2px(context, 4);
    }

    /**
     * Earlier children are removed first, so repeated calls do not pile up images, and an empty
     * list leaves the layout empty.
     */
    public void setUrls(List<String> urls) {
        removeAllViews();
        int size = Util.dp2px(getContext(), 24);
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(size, size));
            Util.LoadThumebImage(imageView, url, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every child fits on one row; otherwise the limit is the offered size
        // minus the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child wider than the row alone on its row. For example, with
            // maxWidth 100, 24px children and 4px gaps, x goes 28, 56, 84, and the fourth child
            // wraps because 84 + 24 > 100.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x - spacing drops the trailing gap, so the widest row's width leaves out its last
            // spacing.
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width, so rows break where onMeasure broke them when that width equals
        // the measured inner width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
