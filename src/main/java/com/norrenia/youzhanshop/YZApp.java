package com.norrenia.youzhanshop;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shop module: asks the shop server for its base info. init is called once by the app.
 */
public class YZApp {

    private static final YZApp instance = new YZApp();
    private final OkHttpClient client = new OkHttpClient();
    private String serverUrl;

    public static YZApp getInstance() {
        return instance;
    }

    public void init(Context context) {
        serverUrl = System.getProperty("lscms.server.url", context.getString(R.string.server_url));
    }

    /**
     * Blocking; an info without url when the server can't be reached or has no shop.
     */
    public ShopInfo getShopBaseInfo() {
        Request request = new Request.Builder().url(serverUrl + "/youzan/shop").build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return new Gson().fromJson(response.body().string(), ShopInfo.class);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("YZApp", "shop info", e);
        }
        return new ShopInfo();
    }
}
