package com.norrenia.lscms.app.model;

/**
 * An order that is not paid yet; the amount is in cents.
 */
public class HasNoPayOrderBean {
    private String orderId;
    private long money;

    public long getMoney() {
        return money;
    }
}
