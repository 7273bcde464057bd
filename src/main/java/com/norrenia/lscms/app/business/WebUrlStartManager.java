package com.norrenia.lscms.app.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

/**
 * A web link the app was opened with (the launcher's intent data), opened once the main screen is
 * up.
 */
public class WebUrlStartManager {

    private static final WebUrlStartManager instance = new WebUrlStartManager();

    private String webUrl;

    public static WebUrlStartManager getInstance() {
        return instance;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Opens the pending link once.
     */
    public void startWebUrlAct(Context context) {
        if (!TextUtils.isEmpty(webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString(BaseAndroidWebFragment.WEB_URL, webUrl);
            webUrl = null;
            WhiteTopBarActivity.startAct(context, BaseAndroidWebFragment.class.getName(), "", "", bundle);
        }
    }
}
