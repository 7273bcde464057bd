package com.norrenia.lscms.app.business;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lscms.app.App;
import com.norrenia.lzcms.liveroom.business.ICallBack;
import com.norrenia.lzcms.liveroom.model.EnterRoomInfo;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Enters the live-service rooms for the signed-in user; answers reach the callbacks on the main
 * thread.
 */
public class ChannelManager {

    private final App app;

    public ChannelManager(Context context) {
        app = (App) context.getApplicationContext();
    }

    private String roomUrl(Object roomId) {
        return app.getmSession().getContentcmsServerUrl() + "/public/liverooms/" + roomId;
    }

    /**
     * Whether the password room opens without its password for the signed-in user.
     */
    @SuppressLint("CheckResult")
    public void livePasswordNoNeed(long roomId, DataRequest.DataCallback<Boolean> callback) {
        Observable.fromCallable(() -> {
            String json = HttpUtil.executeGet(roomUrl(roomId) + "/password_no_need", null, app.getCurrentToken());
            StringUtil.checkHttpResponseError(json);
            return new JSONObject(json).getBoolean("data");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noNeed -> callback.onSuccess(false, noNeed),
                        e -> callback.onFail(e instanceof ApiException ? (ApiException) e : new ApiException(e.getMessage())));
    }

    /**
     * Enters the room with the password (null for an open room); the server's error answer comes
     * back as an EnterRoomInfo in error, a failed request as null.
     */
    @SuppressLint("CheckResult")
    public void enterRoom(String roomId, String password, ICallBack<EnterRoomInfo> callBack) {
        Observable.fromCallable(() -> {
            String json = HttpUtil.executePost(roomUrl(roomId) + "/enter",
                    new HttpParameters().put("password", StringUtil.checkStingText(password)), app.getCurrentToken());
            JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
            return new Gson().fromJson(answer.has("data") ? answer.get("data") : answer, EnterRoomInfo.class);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::callBack, e -> callBack.callBack(null));
    }
}
