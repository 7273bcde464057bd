/*
 * Data-binding adapter that sizes an IjkVideoView for the screen orientation and starts playing a
 * newly bound URL. Because requireAll is false, either attribute may be left out, and a missing
 * isHorizontalScreen arrives as false.
 */
package com.norrenia.liveshop.ui.binding.IjkVideo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.BindingAdapter;

import com.norrenia.videoijkplayer.media.IjkVideoView;
import com.norrenia.videoijkplayer.media.Settings;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public final class ViewAdapter {
    @BindingAdapter(value = {"videoPlayUrl", "isHorizontalScreen"}, requireAll = false)
    public static void setVideo(IjkVideoView view, String url, boolean isHorizontalScreen) {
        // There is nothing to do when no URL is bound and the view has never been given one.
        if (url == null && TextUtils.isEmpty(view.getUrl())) {
            return;
        }
        if (isHorizontalScreen) {
            // MATCH_PARENT is -1, so it needs its own test, since it could never pass the
            // greater-than-222dp check.
            if (view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT
                    || view.getLayoutParams().height > QMUIDisplayHelper.dp2px(view.getContext(), 222)) {
                // The freshly built params replace the existing ones, so rules or margins set in
                // the layout are dropped.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        QMUIDisplayHelper.dp2px(view.getContext(), 212));
                lp.topMargin = QMUIDisplayHelper.dp2px(view.getContext(), 150);
                view.setLayoutParams(lp);
            }
        } else {
            // This test also catches a MATCH_PARENT height (-1), so the params are rebuilt even
            // when the view is already full size.
            if (view.getLayoutParams().height < QMUIDisplayHelper.dp2px(view.getContext(), 222)) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(lp);
            }
        }

        Settings settings = new Settings(view.getContext().getApplicationContext());
        settings.setPlayer(3);

        // With a null URL only the sizing above is applied, and current playback is left alone.
        if (!TextUtils.isEmpty(url)) {
            view.setVideoAspectRatio(3);
            view.setVideoURI(Uri.parse(url));
            view.start();
        }
    }
}
