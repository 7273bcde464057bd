package com.norrenia.liveshop.core.utils;

import java.util.Locale;

public class StringConvert {
    /** Visitors, e.g. 30 gives "30人观看", 12500 gives "1.3万人观看". */
    public static String convertTagFeedList(int count) {
        return convertFeedUgc(count) + "人观看";
    }

    /** A count, e.g. 999 gives "999", 12500 gives "1.3万". */
    public static String convertFeedUgc(int count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.CHINA, "%.1f万", count / 10000.0);
    }
}
