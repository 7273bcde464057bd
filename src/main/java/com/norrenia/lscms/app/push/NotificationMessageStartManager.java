package com.norrenia.lscms.app.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

/**
 * The page of a tapped push notification: opened at once while the main screen lives, else kept
 * until it is up.
 */
public class NotificationMessageStartManager {

    private static final NotificationMessageStartManager instance = new NotificationMessageStartManager();

    private boolean mainTabActivityIsLive;
    private String messageUrl;

    public static NotificationMessageStartManager getInstance() {
        return instance;
    }

    public void setMainTabActivityIsLive(boolean isLive) {
        mainTabActivityIsLive = isLive;
    }

    /**
     * A tapped notification's page.
     */
    public void setMessage(Context context, String url) {
        messageUrl = url;
        if (mainTabActivityIsLive) {
            startMessageAct(context);
        }
    }

    /**
     * Opens the kept page once.
     */
    public void startMessageAct(Context context) {
        if (!TextUtils.isEmpty(messageUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString(BaseAndroidWebFragment.WEB_URL, messageUrl);
            messageUrl = null;
            WhiteTopBarActivity.startAct(context, BaseAndroidWebFragment.class.getName(), "", "", bundle);
        }
    }
}
