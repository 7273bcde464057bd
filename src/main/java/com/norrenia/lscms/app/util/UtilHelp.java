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
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Seconds as minutes and seconds, 125 as "02:05".
     */
    public static String getFormatMinute(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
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
