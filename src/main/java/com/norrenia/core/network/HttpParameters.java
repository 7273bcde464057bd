package com.norrenia.core.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request, in the order they were put.
 */
public class HttpParameters {

    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpParameters put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
