/*
 * A ListView that leaves a vertical drag to a child under the finger when that child can still
 * scroll in the drag direction. onInterceptTouchEvent records the Y position on touch-down and
 * calls canScroll on each move; canScroll walks the child views under the touch point. When a
 * child can scroll, the list does not take the event. Otherwise ListView's own interception
 * decides. When measured with no height limit, the list can also take its height from the layout
 * params.
 */
package com.norrenia.lscms.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

/**
 * 功能：滑动冲突
 */

public class CustomListView extends ListView {
    /**
     * Set on touch-down, and on each move that is left to a child, so yDiff is measured from the
     * last point handed to a child.
     */
    private float lastMotionY;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //高度测量模式为UNSPECIFIED时，使用布局参数中指定的高度
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            ViewGroup.LayoutParams params = getLayoutParams();
            int height = params.height;
            if (height > 0) {
                this.setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX(), y = ev.getY();
        final float yDiff = y - lastMotionY;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastMotionY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // checkV is false, so the list itself is skipped and only its descendants under
                // the touch point are tested.
                if (canScroll(this, false, (int) yDiff, (int) x, (int) y)) {
                    lastMotionY = y;
                    return false;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Tests the children from last to first and converts the point into each child's coordinates.
     * For example, x 50 with scrollX 0 over a child whose left edge is 20 becomes x 30 inside that
     * child.
     */
    public static boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = viewGroup.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = viewGroup.getChildAt(i);
                if (x+scrollX >= child.getLeft()&& x+scrollX< child.getRight()&& y +scrollY>= child.getTop()&& y+scrollY < child.getBottom()&& canScroll(child, true, dy, x+scrollX - child.getLeft(), y+scrollY- child.getTop())) {
                    return true;
                }
            }
        }
        // The sign of dy is reversed, so a finger moving down (dy 12) asks whether the view can
        // scroll toward its top (-12).
        return checkV&& ViewCompat.canScrollVertically(v, -dy);
    }
}
