package com.norrenia.lzcms.liveroom.util;

import com.norrenia.core.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class StringUtil {

    /**
     * Throws the server's error answer, {"error": {"code": c, "message": m}}, as an ApiException;
     * an empty answer is an error too. Other texts pass.
     */
    public static void checkHttpResponseError(String json) throws ApiException {
        if (json == null || json.trim().isEmpty()) {
            throw new ApiException("服务器无响应");
        }
        try {
            JSONObject error = new JSONObject(json).optJSONObject("error");
            if (error != null) {
                throw new ApiException(error.optInt("code"), error.optString("message"));
            }
        } catch (JSONException e) {
            // not an object: no error answer
        }
    }

    /**
     * The text, or "" for null.
     */
    public static String checkStingText(String text) {
        return text == null ? "" : text;
    }

    /**
     * How long ago a time in seconds was: "刚刚" within a minute, then minutes, hours or days.
     */
    public static String getTimeAgoText(long seconds) {
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 60 * 60) {
            return ago / 60 + "分钟前";
        } else if (ago < 24 * 60 * 60) {
            return ago / (60 * 60) + "小时前";
        }
        return ago / (24 * 60 * 60) + "天前";
    }

    /**
     * A count, in 万 from 10000 up: 9999 gives "9999", 12500 gives "1.3万".
     */
    public static String getNum10KString(long count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.CHINA, "%.1f万", count / 10000.0);
    }
}
