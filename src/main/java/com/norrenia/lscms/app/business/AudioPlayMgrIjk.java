package com.norrenia.lscms.app.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norrenia.lscms.app.model.ContentCmsInfoEntry;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * The one radio player of the app. Each change is broadcast: "com.norrenia.core.common.radio.msg"
 * when a channel starts, then the pause and restart actions.
 */
public class AudioPlayMgrIjk {

    private static final AudioPlayMgrIjk instance = new AudioPlayMgrIjk();

    private AndroidMediaPlayer player;
    private ContentCmsInfoEntry playingChannel;
    private boolean playing;

    public static AudioPlayMgrIjk getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The channel last started, playing or paused; null before any.
     */
    public ContentCmsInfoEntry getPlayingChannel() {
        return playingChannel;
    }

    /**
     * Plays the channel's url in place of the one playing.
     */
    public void play(Context context, ContentCmsInfoEntry channel) {
        if (player != null) {
            player.release();
        }
        player = new AndroidMediaPlayer();
        playingChannel = channel;
        try {
            player.setDataSource(context, Uri.parse(channel.getUrl()));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        player.setOnPreparedListener(p -> ((AndroidMediaPlayer) p).start());
        player.prepareAsync();
        playing = true;
        context.sendBroadcast(new Intent("com.norrenia.core.common.radio.msg"));
    }

    public void pause(Context context) {
        if (player != null && playing) {
            player.pause();
            playing = false;
            context.sendBroadcast(new Intent("com.norrenia.lscms.radio.PAUSE_ACTION"));
        }
    }

    public void restart(Context context) {
        if (player != null && !playing) {
            player.start();
            playing = true;
            context.sendBroadcast(new Intent("com.norrenia.lscms.radio.RESTART_ACTION"));
        }
    }
}
