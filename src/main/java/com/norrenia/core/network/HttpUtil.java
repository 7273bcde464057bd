/*
 * Runs blocking OkHttp requests through one shared client. executeGet adds the parameters to the
 * URL query, and the two executePost forms send either form fields or a given body. All three go
 * through execute, which adds a bearer token when one is given and returns the response text.
 */
package com.norrenia.core.network;

import android.text.TextUtils;

import com.norrenia.core.exception.ApiException;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls; run them off the main thread. The body is returned whatever the status, so
 * callers check it for an error answer (StringUtil.checkHttpResponseError).
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public static String executeGet(String url, HttpParameters params, String token) throws ApiException {
        // HttpUrl.parse returns null for a malformed or non-http URL, and that becomes an
        // ApiException instead of a NullPointerException.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new ApiException("无效的地址: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // A null params sends the bare URL.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        return execute(request, token);
    }

    /**
     * Posts the parameters as a form.
     */
    public static String executePost(String url, HttpParameters params, String token) throws ApiException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        return execute(request, token);
    }

    /**
     * Posts body as it is, a file's bytes for example.
     */
    public static String executePost(String url, RequestBody body, String token) throws ApiException {
        return execute(new Request.Builder().url(url).post(body), token);
    }

    private static String execute(Request.Builder request, String token) throws ApiException {
        // A null or empty token sends no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            request.header("Authorization", "Bearer " + token);
        }
        // try-with-resources closes the response after its body is read as a string. Any status,
        // error codes included, yields its body, and a missing body gives "".
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new ApiException("网络连接失败");
        }
    }
}
