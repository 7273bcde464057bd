/*
 * Builds one full-width popup from its layout and wires five buttons through bind, each to one
 * listener method. The listener is read only when a button is tapped, so it may be set after
 * construction. show can be called again after a choice has closed the menu.
 */
package com.norrenia.lscms.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norrenia.lscms.app.R;

/**
 * The add button's menu: start live, upload video, preview live, service live, cancel. Each
 * choice closes the menu and tells the listener.
 */
public class LiveVideoPopupWindow {

    private final PopupWindow popupWindow;
    private OnPopViewClickListener listener;

    public LiveVideoPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_live_video, null);
        // The true flag makes the popup focusable while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, so only the layout's own views are visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bind(view, R.id.pop_start_live, () -> listener.onStartLiveClick());
        bind(view, R.id.pop_upload_video, () -> listener.onUploadVideoClick());
        bind(view, R.id.pop_yugao_live, () -> listener.onStartYuGaoLiveClick());
        bind(view, R.id.pop_service_live, () -> listener.onServiceLiveClick());
        bind(view, R.id.pop_cancel, () -> listener.onCancleClick());
    }

    private void bind(View view, int id, Runnable action) {
        view.findViewById(id).setOnClickListener(v -> {
            // Dismissal comes before the action, so the menu closes even with no listener set, and
            // the listener runs with the menu already closing.
            popupWindow.dismiss();
            if (listener != null) {
                action.run();
            }
        });
    }

    public void setOnPopViewClickListener(OnPopViewClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Placed at the bottom of the anchor's window with no offset; the anchor only supplies
        // that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface OnPopViewClickListener {
        void onStartLiveClick();

        void onUploadVideoClick();

        void onStartYuGaoLiveClick();

        void onServiceLiveClick();

        void onCancleClick();
    }
}
