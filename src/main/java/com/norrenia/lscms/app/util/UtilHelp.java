package com.norrenia.lscms.app.util;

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
}
