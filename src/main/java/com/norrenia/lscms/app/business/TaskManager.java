/*
 * Sends a fire-and-forget report to the CMS server that the signed-in user opened the app. The
 * call runs on the RxJava io scheduler, and errors are only printed.
 */
package com.norrenia.lscms.app.business;

import android.content.Context;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's tasks, reported to the server in the background.
 */
public class TaskManager {

    /**
     * Reports that the user opened the app.
     */
    public static void uploadOpenAppTask(Context context) {
        String url = App.getInstance().getmSession().getContentcmsServerUrl() + "/public/tasks/open_app";
        // The URL and token are read on the calling thread before scheduling, so the report
        // carries the token current at call time.
        String token = App.getInstance().getCurrentToken();
        Schedulers.io().scheduleDirect(() -> {
            try {
                StringUtil.checkHttpResponseError(HttpUtil.executeGet(url, new HttpParameters(), token));
            } catch (ApiException e) {
                // A failed report is only printed and is never retried.
                e.printStackTrace();
            }
        });
    }
}
