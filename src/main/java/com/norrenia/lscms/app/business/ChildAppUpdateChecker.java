/*
 * Supplies UpdateChecker with the raw JSON from the content CMS's /public/app/update, fetched
 * without a token.
 */
package com.norrenia.lscms.app.business;

import android.app.Activity;

import com.loveplusplus.update.UpdateChecker;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lzcms.liveroom.util.StringUtil;

/**
 * Asks the server for the app's latest version, for the update check.
 */
public class ChildAppUpdateChecker implements UpdateChecker.UpdateSource {

    public ChildAppUpdateChecker(Activity activity) {
    }

    @Override
    public String getUpdateInfo() throws Exception {
        // This blocks on the network, so it must not run on the main thread; whatever
        // checkHttpResponseError throws passes to the caller through throws Exception.
        String json = HttpUtil.executeGet(App.getInstance().getmSession().getContentcmsServerUrl() + "/public/app/update", new HttpParameters(), null);
        StringUtil.checkHttpResponseError(json);
        return json;
    }
}
