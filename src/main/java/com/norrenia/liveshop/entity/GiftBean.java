package com.norrenia.liveshop.entity;

/**
 * A gift: its name, price and the animation played when it is sent.
 */
public class GiftBean {
    private long id;
    private String name;
    private int price;
    private String animation_url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getAnimationResourceUrl() {
        return animation_url;
    }
}
