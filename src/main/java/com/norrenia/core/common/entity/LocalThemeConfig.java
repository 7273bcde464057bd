package com.norrenia.core.common.entity;

/**
 * The app's theme: a top image url, or a top colour (0 is unset).
 */
public class LocalThemeConfig {
    public String topImageUrl;
    public int topBgColor;
}
