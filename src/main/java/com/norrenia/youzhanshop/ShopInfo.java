package com.norrenia.youzhanshop;

/**
 * The shop's base info; url is its home page.
 */
public class ShopInfo {
    private String name;
    private String url;

    public String getUrl() {
        return url;
    }
}
