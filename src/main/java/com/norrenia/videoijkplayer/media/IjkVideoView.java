/*
 * Wraps one AndroidMediaPlayer behind a FrameLayout that holds a single SurfaceView. setVideoURI
 * releases any old player, builds a new one and prepares it asynchronously, while the surface
 * callbacks attach or detach the display as the surface comes and goes. A start or seekTo made
 * before preparation is stored in startWhenPrepared or seekWhenPrepared, and the prepared listener
 * applies it. Pause, completion and errors clear the pending start. The prepared flag guards
 * isPlaying, getDuration, getCurrentPosition and getCurrentStatue, so the player is never queried
 * before it can answer. When the view is added as a lifecycle observer, it pauses with its owner
 * and releases on destroy.
 */
package com.norrenia.videoijkplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays a video url on a surface. A start before the player is prepared plays once it is.
 */
public class IjkVideoView extends FrameLayout implements LifecycleObserver {

    private static final String TAG = "IjkVideoView";

    private final SurfaceView surfaceView;
    private AndroidMediaPlayer player;
    private Uri uri;
    /**
     * True only between the player's prepared callback and the next release or reopen; openVideo
     * and release set it back to false.
     */
    private boolean prepared;
    /**
     * start sets this even while already playing, so a player reopened by setVideoURI starts on
     * its own once prepared; pause, stopPlayback, completion and errors clear it.
     */
    private boolean startWhenPrepared;
    /**
     * Zero means no pending seek, which also is where playback begins anyway.
     */
    private long seekWhenPrepared;
    private int aspectRatio;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Player and surface can appear in either order: this callback covers a player that exists
        // before the surface, and openVideo covers a surface that exists before the player.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.getInternalMediaPlayer().setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching here leaves the player without a display until surfaceCreated hands it
                // the next one.
                if (player != null) {
                    player.getInternalMediaPlayer().setDisplay(null);
                }
            }
        });
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new url starts from its beginning; a seek still pending for the old url is dropped.
        seekWhenPrepared = 0;
        openVideo();
    }


    /** The url playing now, or null. */
    public String getUrl() {
        return uri == null ? null : uri.toString();
    }

    public void setVideoAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }


    private void openVideo() {
        // Releasing first keeps at most one player alive and resets prepared, so calls made during
        // the new preparation are deferred rather than sent to the old player.
        release();
        if (uri == null) {
            return;
        }
        player = new AndroidMediaPlayer();
        prepared = false;
        // Order on prepare: the caller's listener runs first, then the deferred seek, then the
        // deferred start. For example, seekTo(5000) then start() before preparation gives
        // seekTo(5000) followed by start() here.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                player.seekTo(seekWhenPrepared);
            }
            if (startWhenPrepared) {
                player.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            startWhenPrepared = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "error " + what + "," + extra + " on " + uri);
            startWhenPrepared = false;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        try {
            player.setDataSource(getContext(), uri);
            // The display is attached only to a valid surface; otherwise surfaceCreated attaches
            // it when the surface arrives.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.getInternalMediaPlayer().setDisplay(surfaceView.getHolder());
            }
            // Returns at once; the outcome comes later through the prepared or error listener set
            // above.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failure in setDataSource or prepareAsync is reported to the caller's error
            // listener as MEDIA_ERROR_UNKNOWN with extra 0.
            Log.w(TAG, "can't open " + uri, e);
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Before preparation this only records the wish to play; the prepared listener acts on it.
     */
    public void start() {
        if (player != null && prepared) {
            player.start();
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    /**
     * Before preparation only the last requested position is kept.
     */
    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo(position);
        } else {
            seekWhenPrepared = position;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long getDuration() {
        // -1 stands for an unknown duration until the player is prepared; position reads 0 in the
        // same case.
        return player != null && prepared ? player.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** Stops and lets the player go; setVideoURI opens a new one. */
    public void stopPlayback() {
        // The uri is kept, so getUrl still returns it after stopping; clearing startWhenPrepared
        // stops a later setVideoURI from playing on its own.
        release();
        startWhenPrepared = false;
    }

    /** The player's state: 0 idle, 1 preparing, 2 prepared, 3 playing. */
    public int getCurrentStatue() {
        // For example, after setVideoURI but before the prepared callback, player is set and
        // prepared is false, giving 1.
        return player == null ? 0 : !prepared ? 1 : player.isPlaying() ? 3 : 2;
    }

    /** Watching a screen's lifecycle, the video pauses with the screen and stops with it. */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onScreenPause() {
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onScreenDestroy() {
        stopPlayback();
    }

    /**
     * Does nothing when no player is open, so stopPlayback and openVideo can call it freely.
     */
    private void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
