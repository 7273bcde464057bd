package com.norrenia.core.common.Util;

import com.norrenia.core.common.entity.LocalThemeConfig;

/**
 * Holds the theme config that the app has; null while it has none.
 */
public class ThemeMgr {

    private static LocalThemeConfig themeConfig;

    public static LocalThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public static void setThemeConfig(LocalThemeConfig config) {
        themeConfig = config;
    }
}
