/*
 * Treats a list of playback files as one timeline counted in seconds. startOf sums the durations
 * of the files before an index, and that sum turns a seek-bar value into a file plus an offset and
 * back again. Call setPlaybackFileBeans first, then setVideoView, then start. The completion
 * listener moves on to the next file, user drags on the bar call seekTo, and a runnable refreshes
 * the bar and time text once a second until the view is detached.
 */
package com.norrenia.liveshop.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrenia.liveshop.entity.PlaybackInfoBean;
import com.norrenia.videoijkplayer.media.IjkVideoView;

import java.util.List;
import java.util.Locale;

/**
 * The seek bar of a playback made of several files: the bar spans them all, each file plays after
 * the one before, and a seek plays the file holding that moment from the right place.
 */
public class VideoController extends LinearLayout {
    private final SeekBar seekBar;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<PlaybackInfoBean.FilesBean> files;
    private IjkVideoView videoView;
    /**
     * Index of the file loaded into the video view; -1 forces the next play to load a file.
     */
    private int fileIndex;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                // Adds the player's position, converted from milliseconds, to the current file's
                // start to get the second on the whole timeline.
                showProgress(startOf(fileIndex) + videoView.getCurrentPosition() / 1000);
            }
            // Reposts itself every second whether or not a video view is set; only detaching stops
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeText);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser) {
                    seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setPlaybackFileBeans(List<PlaybackInfoBean.FilesBean> files) {
        this.files = files;
        // The bar's maximum is the summed duration of all files, for example 100 + 200 + 50 = 350.
        seekBar.setMax((int) startOf(files.size()));
    }

    public void setVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
        videoView.setOnCompletionListener(mp -> {
            // When the last file completes, nothing more starts.
            if (fileIndex + 1 < files.size()) {
                play(fileIndex + 1, 0);
            }
        });
    }

    public void start() {
        // The view may still hold another url (the live's), so file 0 is always loaded.
        fileIndex = -1;
        play(0, 0);
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    /** Plays from the given second of the whole playback. */
    public void seekTo(long second) {
        int index = 0;
        // Walks to the last file whose start is not after the second, and never goes past the last
        // file. With durations 100, 200 and 50, second 250 passes start 100 but not 300, so file 1
        // plays from its second 150.
        while (index < files.size() - 1 && second >= startOf(index + 1)) {
            index++;
        }
        play(index, second - startOf(index));
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    private void play(int index, long second) {
        // The url is set only when the file changes or the view has none, so a seek within the
        // current file only moves the position.
        if (index != fileIndex || videoView.getUrl() == null) {
            videoView.setVideoURI(Uri.parse(files.get(index).getUrl()));
        }
        fileIndex = index;
        videoView.seekTo(second * 1000);
        videoView.start();
        showProgress(startOf(index) + second);
    }

    /** The second at which file index starts. */
    private long startOf(int index) {
        long start = 0;
        for (int i = 0; i < index; i++) {
            start += files.get(i).getDuration();
        }
        return start;
    }

    private void showProgress(long second) {
        seekBar.setProgress((int) second);
        // Shows minutes and seconds of the position over the total; 125 of 350 shows 02:05/05:50.
        timeText.setText(String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", second / 60, second % 60,
                startOf(files.size()) / 60, startOf(files.size()) % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progress);
    }
}
