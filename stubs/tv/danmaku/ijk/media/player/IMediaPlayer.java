/*
 * Stand-in for ijkplayer's player interface (ijkplayer is not served by any registry): the members
 * the app calls, played by AndroidMediaPlayer on Android's own MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }
}
