package com.norrenia.procamera.busniness;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.norrenia.core.file.upload.FileUploader;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.R;
import com.norrenia.procamera.model.ActivityInfoEntry;
import com.norrenia.procamera.model.PaikeActInfoBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The photo-activity server, under /paike of the server_url setting (the system property
 * lscms.server.url overrides it). Answers reach the observer on the main thread.
 */
public class ActivityCameApi {

    private final Context context;

    public ActivityCameApi(Context context) {
        this.context = context.getApplicationContext();
    }

    static String getServerUrl(Context context) {
        return System.getProperty("lscms.server.url", context.getString(R.string.server_url)) + "/paike";
    }

    public void getActivtiyInfo(long id, Observer<ActivityInfoEntry> observer) {
        get("/public/activities/" + id, new HttpParameters(), ActivityInfoEntry.class, observer);
    }

    /**
     * The activity's statistics with up to userCount of its participants.
     */
    public void getActivtiyStaticInfo(long id, int userCount, Observer<PaikeActInfoBean> observer) {
        get("/public/activities/" + id + "/statistics", new HttpParameters().put("user_count", userCount), PaikeActInfoBean.class, observer);
    }

    /**
     * Uploads a picked video as the signed-in user's work in activity id; onDone gets the work.
     */
    public void uploadWork(long id, Uri video, Consumer<String> onDone) {
        FileUploader.upload(context, video, getServerUrl(context) + "/public/activities/" + id + "/works",
                AppManager.getInstance().getIApp().getCurrentToken(), onDone);
    }

    private <T> void get(String path, HttpParameters params, Class<T> type, Observer<T> observer) {
        Observable.fromCallable(() -> {
            String json = HttpUtil.executeGet(getServerUrl(context) + path, params, null);
            StringUtil.checkHttpResponseError(json);
            return new Gson().fromJson(json, type);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
