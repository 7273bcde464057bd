package com.norrenia.core.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCreater {

    /**
     * Parses a JSON object; an empty or malformed text throws JSONException.
     */
    public static JSONObject jsonParseString(String json) throws JSONException {
        return new JSONObject(json);
    }
}
