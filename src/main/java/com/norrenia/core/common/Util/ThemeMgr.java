package com.norrenia.core.common.Util;

import com.norrenia.core.common.entity.LocalThemeConfig;
import com.norrenia.core.rx.RxBus;

/**
 * Holds the theme config that the app has; null while it has none.
 */
public class ThemeMgr {

    private static LocalThemeConfig themeConfig;

    public static LocalThemeConfig getThemeConfig() {
        return themeConfig;
    }

    /**
     * Also posts a config on the bus, for the screens that follow the theme.
     */
    public static void setThemeConfig(LocalThemeConfig config) {
        themeConfig = config;
        if (config != null) {
            RxBus.getInstance().post(config);
        }
    }
}
