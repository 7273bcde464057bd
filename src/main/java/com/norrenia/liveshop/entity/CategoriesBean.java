package com.norrenia.liveshop.entity;

/**
 * A live category: its key, name, icon and the banner of its own page.
 */
public class CategoriesBean {
    private String key;
    private String name;
    private String icon_url;
    private String banner_url;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getBanner_url() {
        return banner_url;
    }
}
