package com.norrenia.liveshop.entity;

/**
 * A gift: its name, icon, price and the animation played when it is sent.
 */
public class GiftBean {
    private long id;
    private String name;
    private String icon_url;
    private int price;
    private String animation_url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getPrice() {
        return price;
    }

    public String getAnimationResourceUrl() {
        return animation_url;
    }
}
