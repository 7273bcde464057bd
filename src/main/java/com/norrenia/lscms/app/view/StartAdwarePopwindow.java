/*
 * A full-screen popup over a dimmed backdrop. setMediaItem loads the ad picture and remembers the
 * item, a tap on the picture hands that item to the listener, and the close button dismisses. show
 * and dismiss check the window's state first, so repeated calls do nothing extra.
 */
package com.norrenia.lscms.app.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norrenia.core.common.Util.Util;
import com.norrenia.lscms.app.R;
import com.norrenia.videoijkplayer.media.MediaItem;

/**
 * The pop-up ad over the main screen: its picture, which reports a tap, and a close button.
 */
public class StartAdwarePopwindow {

    private final PopupWindow popupWindow;
    private final ImageView adImage;
    private MediaItem mediaItem;
    private OnPauseImgClicklister listener;

    public StartAdwarePopwindow(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_start_adware, null);
        // No focusable flag is passed, so the popup is built not focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Partly transparent black fills the area around the picture.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
        adImage = view.findViewById(R.id.adware_image);
        adImage.setOnClickListener(v -> {
            // A tap before both the listener and an item are set is dropped, and a tap never
            // closes the popup itself.
            if (listener != null && mediaItem != null) {
                listener.onClick(mediaItem);
            }
        });
        view.findViewById(R.id.adware_close).setOnClickListener(v -> dismiss());
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        // mediaItem must not be null, since its picture URL is read here.
        Util.LoadThumebImage(adImage, mediaItem.getPictureUrl(), null);
    }

    public void setOnPauseImgClicklister(OnPauseImgClicklister listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad over the given root view of the activity.
     */
    public void show(Activity activity, View rootView) {
        // Nothing is shown while the activity is finishing or while the popup is already up.
        // Otherwise the popup is centred in the root view's window.
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnPauseImgClicklister {
        void onClick(MediaItem mediaItem);
    }
}
