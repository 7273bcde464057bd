package com.norrenia.lzcms.liveroom;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.core.common.Util.ThemeMgr;
import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.core.rx.RxBus;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A screen with one video player that moves between its rows and the whole screen: turning to
 * landscape takes a playing player full screen, turning back hands it to the portrait host. A
 * theme posted on the bus reaches onThemeChanged.
 */
public abstract class AbsVideoScreenSwitchActivity extends AppCompatActivity {

    protected VideoAdwarePlayView videoPlayer;
    private FrameLayout fullScreenContainer;
    private Disposable themeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPlayer = new VideoAdwarePlayView(this);
        // The config ThemeMgr already holds comes first, handed on once the screen is built.
        Observable<LocalThemeConfig> themes = RxBus.getInstance().toObserverable(LocalThemeConfig.class);
        LocalThemeConfig current = ThemeMgr.getThemeConfig();
        themeSubscription = (current != null ? themes.startWith(current) : themes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThemeChanged);
    }

    public void onThemeChanged(@NonNull LocalThemeConfig localThemeConfig) {
    }

    /**
     * Back from full screen: the portrait host takes the player again.
     */
    public abstract void addVideoPlayerToContainer(VideoAdwarePlayView videoAdwarePlayView);

    /**
     * Moves the player out of its row into a black layer over the whole window, in landscape.
     */
    public void addVideoPlayerToFullScreenContainer(VideoAdwarePlayView videoAdwarePlayView) {
        if (videoAdwarePlayView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoAdwarePlayView.getParent()).removeView(videoAdwarePlayView);
        }
        fullScreenContainer = new FrameLayout(this);
        fullScreenContainer.setBackgroundColor(Color.BLACK);
        fullScreenContainer.addView(videoAdwarePlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) findViewById(android.R.id.content)).addView(fullScreenContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * A player in a row goes full screen in landscape; in portrait a full-screen player goes back.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullScreenContainer == null && videoPlayer != null && videoPlayer.getParent() != null) {
                addVideoPlayerToFullScreenContainer(videoPlayer);
            }
        } else if (fullScreenContainer != null) {
            fullScreenContainer.removeView(videoPlayer);
            ((ViewGroup) fullScreenContainer.getParent()).removeView(fullScreenContainer);
            fullScreenContainer = null;
            addVideoPlayerToContainer(videoPlayer);
        }
    }

    @Override
    protected void onDestroy() {
        themeSubscription.dispose();
        videoPlayer.onDestroy();
        super.onDestroy();
    }
}
