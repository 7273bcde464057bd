package com.norrenia.liveshop.event;

/**
 * The end of a purchase, posted on the module's bus.
 */
public class PayResult {
    public boolean succeed;
    public int code;
    public String orderCode;
    public String orderNo;

    public PayResult(boolean succeed, String orderCode) {
        this.succeed = succeed;
        this.orderCode = orderCode;
    }

    public PayResult(int code, String orderCode, String orderNo) {
        this.code = code;
        this.orderCode = orderCode;
        this.orderNo = orderNo;
    }
}
