package com.norrenia.lscms.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilHelp {

    /**
     * Formats a time given in seconds.
     */
    public static String getTimeString(String pattern, long seconds) {
        return getTimeFormatText(pattern, seconds * 1000);
    }

    public static String getTimeFormatText(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Seconds as minutes and seconds, "mm:ss".
     */
    public static String getFormatMinute(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The installed package's version code; 0 when it can't be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
