/*
 * Builds and caches one Retrofit client per API, each rooted at the base URL plus its own path.
 * Every getter first calls check, which rereads the base URL and drops all cached APIs if it
 * changed, so a new URL takes effect on the next get. The getters are synchronized on the class,
 * and that lock also guards the static fields check resets.
 */
package com.norrenia.liveshop.api;

import android.text.TextUtils;

import com.norrenia.liveshop.R;
import com.norrenia.liveshop.app.LiveShopHelper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The module's Retrofit APIs, each under its own path of the base URL (the system property
 * lscms.server.url, else the server_url setting). The signed-in user's token goes with every
 * request.
 */
public class ApiHelper {
    private static String baseUrl;
    private static LiveShopApi liveShopApi;
    private static EshopApi eshopApi;
    private static GeneralApi generalApi;

    public static synchronized LiveShopApi getLiveShopApi() {
        check();
        if (liveShopApi == null) {
            liveShopApi = create("/liveshop/", LiveShopApi.class);
        }
        return liveShopApi;
    }

    public static synchronized EshopApi getEshopApi() {
        check();
        if (eshopApi == null) {
            eshopApi = create("/eshop/", EshopApi.class);
        }
        return eshopApi;
    }

    public static synchronized GeneralApi getGeneralApi() {
        check();
        if (generalApi == null) {
            generalApi = create("/general/", GeneralApi.class);
        }
        return generalApi;
    }

    /** Drops the APIs made for another base URL. */
    private static void check() {
        // A non-empty system property wins; setting it to a test server, for example, makes the
        // next getter rebuild every API against that server.
        String url = System.getProperty("lscms.server.url");
        if (TextUtils.isEmpty(url)) {
            url = LiveShopHelper.getInstance().getApplication().getString(R.string.server_url);
        }
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            liveShopApi = null;
            eshopApi = null;
            generalApi = null;
        }
    }

    /**
     * Each API gets its own OkHttpClient. Its interceptor reads the token at request time, so a
     * token set after creation is still sent, in a "token" header. An empty token leaves the
     * request unchanged.
     */
    private static <T> T create(String path, Class<T> api) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String token = LiveShopHelper.getInstance().getToken();
            return chain.proceed(TextUtils.isEmpty(token) ? chain.request()
                    : chain.request().newBuilder().header("token", token).build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl + path)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }
}
