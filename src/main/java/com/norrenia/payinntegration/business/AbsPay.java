package com.norrenia.payinntegration.business;

/**
 * The base of the pay channels; a purchase reports its end through OnPayListener.
 */
public abstract class AbsPay {

    public interface OnPayListener {
        void onPaySucceed(String orderCode);

        void onPayFailed(int code, String orderNo, String orderCode);
    }
}
