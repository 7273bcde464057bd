/*
 * Reads the launch intent first: a data URI goes to WebUrlStartManager and a message_url extra to
 * NotificationMessageStartManager, both before anything is shown. Once Session's init has
 * succeeded, either at once or through its after-init queue, it shows PictureManager's start ad
 * for the ad's duration in seconds, or goes straight to the notice dialog. The ad timer, a tap on
 * the ad and a missing ad all lead to showNotice, and the noticeShown flag lets it run only once.
 */
package com.norrenia.lscms.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.core.common.Util.Util;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.PictureManager;
import com.norrenia.lscms.app.business.WebUrlStartManager;
import com.norrenia.lscms.app.push.NotificationMessageStartManager;
import com.norrenia.lscms.app.view.NoticeDialog;
import com.norrenia.videoijkplayer.media.MediaItem;

/**
 * The launcher: waits for the app's start-up, shows the start ad for its time (a tap keeps its
 * link for the main screen), then the notice of a new version; yes opens the main screen, no
 * closes the app. A link the app was opened with, or a notification's page ("message_url"), opens
 * over the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    private CountDownTimer adTimer;
    private boolean noticeShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        if (getIntent().getData() != null) {
            // Stored before the main screen exists, for it to pick up later.
            WebUrlStartManager.getInstance().setWebUrl(getIntent().getDataString());
        }
        if (getIntent().hasExtra("message_url")) {
            NotificationMessageStartManager.getInstance().setMessage(this, getIntent().getStringExtra("message_url"));
        }
        // The queued task runs on the main thread from onInitSuccess; if init fails, it is never
        // run.
        if (App.getInstance().getmSession().isAppInitSuccess()) {
            showStartAd();
        } else {
            App.getInstance().getmSession().addAfterInitTask(this::showStartAd);
        }
    }

    private void showStartAd() {
        MediaItem ad = PictureManager.getInstance().getStartAdsware();
        // No ad, or a duration of zero or less, skips both the ad image and the countdown.
        if (ad == null || ad.getDuration() <= 0) {
            showNotice();
            return;
        }
        ImageView adImage = findViewById(R.id.splash_ad);
        adImage.setVisibility(View.VISIBLE);
        Util.LoadThumebImage(adImage, ad.getPictureUrl(), null);
        adImage.setOnClickListener(v -> {
            // A tap stores the ad's link and the show flag in PictureManager for the main screen,
            // then ends the ad early.
            PictureManager.getInstance().setAdPath(ad.getLinkUrl());
            PictureManager.getInstance().setIsshowAd(true);
            showNotice();
        });
        // The duration is in seconds: a duration of 5 gives a 5000 ms timer that ticks each
        // second, and only onFinish acts.
        adTimer = new CountDownTimer(ad.getDuration() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showNotice();
            }
        };
        adTimer.start();
    }

    private void showNotice() {
        // Stops a second dialog when the timer finishes after a tap, and stops any dialog once the
        // activity has begun to close.
        if (noticeShown || isFinishing()) {
            return;
        }
        noticeShown = true;
        // Cancelling here keeps the timer from calling back after a tap has already moved on.
        if (adTimer != null) {
            adTimer.cancel();
        }
        NoticeDialog dialog = NoticeDialog.getInstance();
        // Yes opens MainTabActivity and finishes the splash so Back does not return to it; no only
        // finishes the splash.
        dialog.setYesClick(() -> {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        });
        dialog.setNoClick(this::finish);
        dialog.show(getSupportFragmentManager(), "notice");
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown so onFinish cannot run after the activity is destroyed.
        if (adTimer != null) {
            adTimer.cancel();
        }
        super.onDestroy();
    }
}
