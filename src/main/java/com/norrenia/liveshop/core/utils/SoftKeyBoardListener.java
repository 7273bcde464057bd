/*
 * Watches each global layout of the activity's decor view and compares the visible window height
 * with the last height stored in a per-call instance. A drop of more than 200 pixels reports the
 * keyboard as shown, and a rise of more than 200 as hidden.
 */
package com.norrenia.liveshop.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard shows or hides, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {
    private int visibleHeight;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener state = new SoftKeyBoardListener();
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records a baseline.
            if (state.visibleHeight == 0) {
                state.visibleHeight = height;
            } else if (state.visibleHeight - height > 200) {
                listener.keyBoardShow(state.visibleHeight - height);
                state.visibleHeight = height;
            } else if (height - state.visibleHeight > 200) {
                listener.keyBoardHide(height - state.visibleHeight);
                state.visibleHeight = height;
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
