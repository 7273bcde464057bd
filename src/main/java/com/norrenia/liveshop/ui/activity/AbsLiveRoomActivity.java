/*
 * Base for live-room screens. initParam reads the show id and optional password from the launching
 * intent, and right after super.onCreate returns, the activity passes them to the view model's
 * enterRoom.
 */
package com.norrenia.liveshop.ui.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.core.base.BaseActivity;
import com.norrenia.liveshop.ui.viewmodel.BaseLiveRoomModel;

public abstract class AbsLiveRoomActivity<V extends ViewDataBinding,M extends BaseLiveRoomModel> extends BaseActivity<V, M> {
    public static final String SHOW_ID = "room_show_id";
    public static final String PASSWORD = "room_password";

    protected long showId;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterRoom();
    }

    @Override
    public void initParam() {
        if (getIntent() != null) {
            // A missing SHOW_ID gives 0 and a missing PASSWORD gives null, and both are passed on
            // to enterRoom unchanged; with no intent the fields keep those same defaults.
            showId = getIntent().getLongExtra(LiveRoomActivity.SHOW_ID, 0);
            password = getIntent().getStringExtra(LiveRoomActivity.PASSWORD);
        }
    }

    private void enterRoom(){
        viewModel.enterRoom(showId, password);
    }
}
