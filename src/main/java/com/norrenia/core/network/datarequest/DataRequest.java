/*
 * Base of requests that fetch JSON by HTTP GET, turn it into T with the subclass's jsonToBean, and
 * deliver the result to a callback on the main thread. HttpParams, filled through
 * HttpParamsBuilder, carries the url, token and query parameters. fetch and toBean are the
 * blocking steps a subclass runs off the main thread; postSuccess and postFail hand the results
 * over. The callback is read when the posted task runs, so it may be set or replaced after the
 * request started.
 */
package com.norrenia.core.network.datarequest;

import android.os.Handler;
import android.os.Looper;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose JSON answer is turned into T by jsonToBean. Answers reach the callback on the
 * main thread; the callback may be set after the request started.
 */
public abstract class DataRequest<T> {

    public interface DataCallback<T> {
        void onSuccess(boolean isFromCache, T data);

        void onFail(ApiException e);
    }

    /**
     * Also told which request (its HttpParams) the answer belongs to.
     */
    public interface DataCallbackTag<T> extends DataCallback<T> {
        /**
         * Called right after the plain onSuccess for the same answer, with that request's
         * HttpParams as the tag.
         */
        void onSuccess(Object tag, boolean isFromCache, T data);
    }

    public static class HttpParams {
        public DataReuqestType requestType = DataReuqestType.GET;
        public String url;
        public String token;
        public HttpParameters params = new HttpParameters();
    }

    public static class HttpParamsBuilder {
        private final HttpParams httpParams = new HttpParams();

        public HttpParamsBuilder setRequestType(DataReuqestType type) {
            httpParams.requestType = type;
            return this;
        }

        public HttpParamsBuilder setUrl(String url) {
            httpParams.url = url;
            return this;
        }

        public HttpParamsBuilder setToken(String token) {
            httpParams.token = token;
            return this;
        }

        public HttpParamsBuilder setParams(HttpParameters params) {
            httpParams.params = params;
            return this;
        }

        /**
         * Returns the same HttpParams object each time, so later setter calls change an instance
         * already built.
         */
        public HttpParams build() {
            return httpParams;
        }
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DataCallback<T> callback;

    public abstract T jsonToBean(JSONObject obj);

    public DataRequest<T> setCallback(DataCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Blocking: the server's answer text, checked for an error answer.
     */
    protected String fetch(HttpParams params) throws ApiException {
        String json = HttpUtil.executeGet(params.url, params.params, params.token);
        // An error answer becomes an ApiException here, so callers only get text that passed this
        // check.
        StringUtil.checkHttpResponseError(json);
        return json;
    }

    protected T toBean(String json) throws ApiException {
        try {
            return jsonToBean(new JSONObject(json));
        } catch (JSONException e) {
            // Text that is not a JSON object becomes an ApiException with a fixed message, so
            // parse failures reach onFail the way network failures do.
            throw new ApiException("数据解析失败");
        }
    }

    protected void postSuccess(HttpParams params, boolean isFromCache, T data) {
        mainHandler.post(() -> {
            // A callback that is cleared, or not yet set, when the task runs drops the result
            // silently.
            if (callback == null) {
                return;
            }
            callback.onSuccess(isFromCache, data);
            if (callback instanceof DataCallbackTag) {
                ((DataCallbackTag<T>) callback).onSuccess(params, isFromCache, data);
            }
        });
    }

    protected void postFail(ApiException e) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onFail(e);
            }
        });
    }
}
