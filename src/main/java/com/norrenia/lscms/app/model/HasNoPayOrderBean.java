package com.norrenia.lscms.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order that is not paid yet; the amount is in cents.
 */
public class HasNoPayOrderBean {
    @SerializedName("order_no")
    private String orderId;
    private long money;

    public long getMoney() {
        return money;
    }
}
