package com.norrenia.lscms.app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's flags kept in its default preferences.
 */
public class PreferenceUtils {

    private static final String KEY_MAIN_GUIDE = "main_guide_shown";

    /**
     * True once the main guide has been dismissed.
     */
    public static boolean isMainGuideShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_MAIN_GUIDE, false);
    }

    public static void setMainGuideShown(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_MAIN_GUIDE, shown).apply();
    }
}
