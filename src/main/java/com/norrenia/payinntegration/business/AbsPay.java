package com.norrenia.payinntegration.business;

/**
 * The base of the pay channels; a purchase reports its end through OnPayListener.
 */
public abstract class AbsPay {

    public interface OnPayListener {
        void onPaySucceed(String orderCode);

        void onPayFailed(int code, String orderNo, String orderCode);
    }

    /**
     * The code of an order left unpaid.
     */
    public static final int PAY_UNPAID = -1;

    /**
     * Pays an order. Pay is a stand-in here, with no pay service behind it: every order answers
     * unpaid.
     */
    public static void pay(String orderNo, String orderCode, OnPayListener listener) {
        listener.onPayFailed(PAY_UNPAID, orderNo, orderCode);
    }
}
