/*
 * Adds a file cache to DataRequest. getData works on an io thread: it can post the stored answer
 * as a cached success, then fetches, parses, stores the raw text and posts a fresh success, or a
 * failure. The cache file is one JSON object of cache key to answer text, read and written under
 * one lock shared by every instance.
 */
package com.norrenia.core.network.datarequest;

import android.content.Context;

import com.norrenia.core.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.schedulers.Schedulers;

/**
 * A request whose answers are kept under a key in a cache file (a JSON object of key to answer).
 * getData answers from the cache first when asked to, then from the server, and stores the new
 * answer.
 */
public abstract class DataFileCacheManager<T> extends DataRequest<T> {

    /**
     * Shared by all instances, so one instance's read-modify-write of the file cannot interleave
     * with another's.
     */
    private static final Object fileLock = new Object();

    private final File file;
    private final String key;

    public DataFileCacheManager(Context context, String key, String fileName) {
        this.file = new File(context.getFilesDir(), fileName);
        this.key = key;
    }

    public DataFileCacheManager<T> getData(HttpParams params, boolean readCache) {
        // Requests with parameters (a page, say) keep their answers apart.
        String cacheKey = params.params.getParams().isEmpty() ? key : key + params.params.getParams();
        // With key "list" and one parameter page=2, the cache key becomes "list{page=2}", from the
        // parameter map's string form.
        Schedulers.io().scheduleDirect(() -> {
            if (readCache) {
                String cached = readCache(cacheKey);
                if (cached != null) {
                    try {
                        // A cached entry that no longer parses is only logged, and the fetch still
                        // runs.
                        postSuccess(params, true, toBean(cached));
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                String json = fetch(params);
                T data = toBean(json);
                // Only text that passed fetch's check and parsed is stored, so a failed request
                // leaves the old entry in place.
                writeCache(cacheKey, json);
                postSuccess(params, false, data);
            } catch (ApiException e) {
                postFail(e);
            }
        });
        return this;
    }

    private JSONObject readFile() {
        try {
            if (file.exists()) {
                return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // A missing, unreadable or malformed file reads as an empty object, and the next write
        // replaces it.
        return new JSONObject();
    }

    private String readCache(String cacheKey) {
        synchronized (fileLock) {
            return readFile().optString(cacheKey, null);
        }
    }

    private void writeCache(String cacheKey, String json) {
        synchronized (fileLock) {
            JSONObject cache = readFile();
            try {
                cache.put(cacheKey, json);
                Files.write(file.toPath(), cache.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
