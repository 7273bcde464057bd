package com.norrenia.lscms.app.act;

import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;

/**
 * A TV column's screen: its fragment (as WhiteTopBarActivity's) and the video player its lists
 * play in.
 */
public class LiveTvFragmentActivity extends WhiteTopBarActivity {

    private VideoAdwarePlayView videoPlayer;

    public VideoAdwarePlayView getVideoPlayer() {
        if (videoPlayer == null) {
            videoPlayer = new VideoAdwarePlayView(this);
        }
        return videoPlayer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }
}
