package com.norrenia.liveshop.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    /**
     * The time from now until a "yyyy-MM-dd HH:mm:ss" time, e.g. "2天3小时5分", "3小时5分" or
     * "5分"; a past or unreadable time gives "0分".
     */
    public static String calculateDifferent(String time) {
        long minutes = 0;
        try {
            long diff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() - System.currentTimeMillis();
            minutes = Math.max(0, diff / 60000);
        } catch (ParseException | NullPointerException ignored) {
        }
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            text.append(hours).append("小时");
        }
        return text.append(minutes % 60).append("分").toString();
    }
}
