/*
 * Builds every backend URL from one base address and runs a one-time start-up load on RxJava's io
 * scheduler. init fetches the CMS settings, keeps the mini-program name and a theme built from
 * them, then blocks on the column tree and picture loads. Only if every step passes does it post
 * onInitSuccess to the main looper. Callers that need the loaded data either check
 * isAppInitSuccess or queue a Runnable with addAfterInitTask; both use the same monitor as
 * onInitSuccess.
 */
package com.norrenia.lscms.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norrenia.core.common.Util.JsonCreater;
import com.norrenia.core.common.Util.ThemeMgr;
import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.PictureManager;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The app's session: the backends' base URLs, all under the one server_url setting (the system
 * property lscms.server.url overrides it), and the start-up state. init loads the app settings (the
 * theme of their "theme" handed to ThemeMgr) and the column tree; tasks added before it ends run
 * once it has succeeded.
 */
public class Session {

    private final Context context;
    /**
     * Runnables waiting for a successful init, guarded by this object's monitor; onInitSuccess
     * empties the list, so each queued task runs at most once.
     */
    private final List<Runnable> afterInitTasks = new ArrayList<>();
    private boolean appInitSuccess;
    private String wechatMiniProgramUsername;
    private LocalThemeConfig theme;

    public Session(Context context) {
        this.context = context;
    }

    /**
     * The system property is used only when it is non-empty; an unset or empty property falls back
     * to the server_url string resource. It is read on every call, so all four URL getters follow
     * a later change to the property.
     */
    private String getServerUrl() {
        String url = System.getProperty("lscms.server.url");
        return TextUtils.isEmpty(url) ? context.getString(R.string.server_url) : url;
    }

    /**
     * Each getter appends a fixed path to the base: a base of X gives X/cms here.
     */
    public String getContentcmsServerUrl() {
        return getServerUrl() + "/cms";
    }

    public String getCommunityServerUrl() {
        return getServerUrl() + "/community";
    }

    public String getMobileWebUrl() {
        return getServerUrl() + "/m";
    }

    public String getUserServerUrl() {
        return getServerUrl() + "/user";
    }

    public String getWechatMiniProgramUsername() {
        return wechatMiniProgramUsername;
    }

    public synchronized boolean isAppInitSuccess() {
        return appInitSuccess;
    }

    public synchronized void addAfterInitTask(Runnable task) {
        afterInitTasks.add(task);
    }

    public void init() {
        Schedulers.io().scheduleDirect(() -> {
            try {
                // This blocks, so it runs on an io thread. An ApiException or JSONException from
                // here through the two loads below skips the post to the main thread, so
                // appInitSuccess stays false and queued tasks are never run.
                String settings = HttpUtil.executeGet(getContentcmsServerUrl() + "/public/settings", new HttpParameters(), null);
                StringUtil.checkHttpResponseError(settings);
                wechatMiniProgramUsername = JsonCreater.jsonParseString(settings).optString("wechat_mini_program_username");
                JSONObject themeJson = JsonCreater.jsonParseString(settings).optJSONObject("theme");
                // Without a "theme" object the theme stays null, and onInitSuccess hands that null
                // to ThemeMgr; a missing top_bg_color leaves topBgColor at 0.
                theme = themeJson == null ? null : new LocalThemeConfig();
                if (theme != null) {
                    theme.topImageUrl = themeJson.optString("top_image_url");
                    theme.topBgColor = themeJson.has("top_bg_color") ? Color.parseColor(themeJson.getString("top_bg_color")) : 0;
                }
                // The column tree loads before the pictures, and both block this io thread.
                ColumnBasicListManager.getInstance().load(getContentcmsServerUrl());
                PictureManager.getInstance().load(getContentcmsServerUrl());
            } catch (ApiException | JSONException e) {
                Log.e("Session", "init failed: " + e.getMessage());
                return;
            }
            // Posted to the main looper so queued tasks, such as SplashActivity's showStartAd, run
            // on the UI thread.
            new Handler(Looper.getMainLooper()).post(this::onInitSuccess);
        });
    }

    private void onInitSuccess() {
        List<Runnable> tasks;
        // The flag, the theme hand-off and the snapshot of the queue happen under the lock that
        // addAfterInitTask and isAppInitSuccess also take. The tasks then run outside it on a
        // copy, so a task can call back into this session without blocking and without changing
        // the list being iterated.
        synchronized (this) {
            appInitSuccess = true;
            ThemeMgr.setThemeConfig(theme);
            tasks = new ArrayList<>(afterInitTasks);
            afterInitTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
