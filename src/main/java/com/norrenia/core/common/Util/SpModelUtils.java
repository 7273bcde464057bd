package com.norrenia.core.common.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in shared preferences, each with the time after which it reads as unset.
 */
public class SpModelUtils {

    private static final String EXPIRY_SUFFIX = "_expiry";
    private final SharedPreferences preferences;

    private SpModelUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sp_model", Context.MODE_PRIVATE);
    }

    public static SpModelUtils getInstance(Context context) {
        return new SpModelUtils(context);
    }

    /**
     * @param expiryMillis how long the value holds, in milliseconds from now
     */
    public void setBoolean(String key, boolean value, long expiryMillis) {
        preferences.edit()
                .putBoolean(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + expiryMillis)
                .apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        long expiry = preferences.getLong(key + EXPIRY_SUFFIX, 0);
        if (!preferences.contains(key) || System.currentTimeMillis() >= expiry) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }
}
