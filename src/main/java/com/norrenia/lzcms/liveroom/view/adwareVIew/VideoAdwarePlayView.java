/*
 * Wraps an IjkVideoView that fills this frame and passes its prepared, error and completion
 * events, plus taps on the frame, to listeners set through the setters. startplay records whether
 * the stream is live and starts playback only on Wi-Fi, telling the callback the result either
 * way. stop halts playback; release, also reached through onDestroy, halts it and drops every
 * listener.
 */
package com.norrenia.lzcms.liveroom.view.adwareVIew;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norrenia.videoijkplayer.NetChecker;
import com.norrenia.videoijkplayer.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The one video player a screen moves from row to row: plays a url in place (on Wi-Fi only),
 * reports preparing, errors, the end of a video and taps.
 */
public class VideoAdwarePlayView extends FrameLayout {

    public interface OnPreparedListener {
        void preparedlistener(IMediaPlayer player);
    }

    public interface OnErrorListener {
        void errorListener(IMediaPlayer player);
    }

    public interface CompletionListener {
        void completion(IMediaPlayer player);
    }

    public interface OnVideoClickListener {
        void onClick();
    }

    private final IjkVideoView videoView;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private CompletionListener completionListener;
    private OnVideoClickListener videoClickListener;
    private boolean isLive;

    public VideoAdwarePlayView(Context context) {
        this(context, null);
    }

    public VideoAdwarePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new IjkVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each forwarder reads its listener field when the event fires, so a listener set or
        // cleared later takes effect without registering again on the player.
        videoView.setOnPreparedListener(player -> {
            if (preparedListener != null) {
                preparedListener.preparedlistener(player);
            }
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            if (errorListener != null) {
                errorListener.errorListener(player);
            }
            // Returning true marks the error as handled, whether or not a listener was set.
            return true;
        });
        videoView.setOnCompletionListener(player -> {
            // a live stream has no end of its own
            if (!isLive && completionListener != null) {
                completionListener.completion(player);
            }
        });
        setOnClickListener(v -> {
            if (videoClickListener != null) {
                videoClickListener.onClick();
            }
        });
    }

    /**
     * Plays url when on Wi-Fi; the callback is told which.
     */
    public void startplay(String url, boolean isLive, NetChecker.CheckCallBack callBack) {
        // Stored before the Wi-Fi check, so completions are filtered by this call's flag even when
        // nothing starts.
        this.isLive = isLive;
        boolean wifi = NetChecker.isWifi(getContext());
        if (wifi) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
        if (callBack != null) {
            // On false nothing was started; the callback gets the result and the url so the caller
            // can choose what to show.
            callBack.callBack(wifi, url);
        }
    }

    public void stop() {
        videoView.stopPlayback();
    }

    /**
     * Lets the player and the listeners go.
     */
    public void release() {
        videoView.stopPlayback();
        // Listeners are cleared after playback stops; any later player event finds null fields and
        // is dropped by the forwarders' null checks.
        preparedListener = null;
        errorListener = null;
        completionListener = null;
        videoClickListener = null;
    }

    public void onDestroy() {
        release();
    }

    public void setPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }
}
