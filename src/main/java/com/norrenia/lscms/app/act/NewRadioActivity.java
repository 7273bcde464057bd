/*
 * Loads one CMS entry by the id passed in the intent, shows its title and thumbnail, and drives
 * the shared AudioPlayMgrIjk singleton from a single button. What the button does depends on
 * whether the player's current channel has this entry's id. With no channel or a different one, it
 * starts this one; with this channel, it toggles between pause and restart. After each change,
 * showState reads the player again so the label follows the singleton's state.
 */
package com.norrenia.lscms.app.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.Util.Util;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.AudioPlayMgrIjk;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The radio screen of one channel, given by its id: its name and picture from the CMS, and a
 * control that plays it on the app's radio player, or pauses and resumes it while it is the one.
 */
public class NewRadioActivity extends AppCompatActivity {

    private static final String KEY_RADIO_ID = "NewRadioActivity_radio_id";

    private ContentCmsInfoEntry channel;
    private Button playView;

    public static void startAct(Context context, Long radioId) {
        Intent intent = new Intent(context, NewRadioActivity.class);
        // A null id is stored as 0, the same default onCreate reads back when the extra is
        // missing.
        intent.putExtra(KEY_RADIO_ID, radioId == null ? 0L : radioId);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_radio);
        playView = findViewById(R.id.radio_play);
        playView.setOnClickListener(v -> playOrPause());
        long id = getIntent().getLongExtra(KEY_RADIO_ID, 0);
        // The CMS lookup blocks, so it runs on io, and the result comes back on the main thread,
        // where the views are set.
        Observable.fromCallable(() -> new ContentCmsApi(this).getEnteyFromJson(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> {
                    channel = entry;
                    ((TextView) findViewById(R.id.radio_name)).setText(entry.getTitle());
                    Util.LoadThumebImage(findViewById(R.id.radio_picture), entry.getImageThumb(), null);
                    showState();
                }, e -> ToastUtils.toastMsgFunction(this, e.getMessage()));
    }

    private boolean isThisChannel() {
        ContentCmsInfoEntry playing = AudioPlayMgrIjk.getInstance().getPlayingChannel();
        // Matches on id rather than on the entry object, so the player's own copy of the channel
        // still counts as this one.
        return playing != null && playing.getId() == channel.getId();
    }

    private void playOrPause() {
        AudioPlayMgrIjk player = AudioPlayMgrIjk.getInstance();
        if (!isThisChannel()) {
            // Records this channel's id in MainTabActivity's static radioId before playing it.
            MainTabActivity.radioId = channel.getId();
            player.play(this, channel);
        } else if (player.isPlaying()) {
            player.pause(this);
        } else {
            player.restart(this);
        }
        showState();
    }

    private void showState() {
        playView.setEnabled(true);
        // Shows 暂停 only while this channel is the one playing; a paused channel, or another
        // channel, shows 播放.
        playView.setText(isThisChannel() && AudioPlayMgrIjk.getInstance().isPlaying() ? "暂停" : "播放");
    }
}
