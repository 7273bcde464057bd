package com.norrenia.lzcms.liveroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.norrenia.payinntegration.business.AbsPay;

/**
 * A web page that may ask the app to pay for an order, through the page's "android" object:
 * android.pay(orderNo, orderCode). The end of the pay goes to onPayListener; with closedAfterPay
 * the page closes then.
 */
public class VoteWebFragment extends BaseAndroidWebFragment {

    public static AbsPay.OnPayListener onPayListener;
    public static boolean closedAfterPay;

    /**
     * What the page's script calls (on a thread of the WebView's).
     */
    public class PayBridge {
        @JavascriptInterface
        public void pay(String orderNo, String orderCode) {
            webView.post(() -> AbsPay.pay(orderNo, orderCode, getPayListener()));
        }
    }

    private final AbsPay.OnPayListener payListener = new AbsPay.OnPayListener() {
        @Override
        public void onPaySucceed(String orderCode) {
            if (onPayListener != null) {
                onPayListener.onPaySucceed(orderCode);
            }
            afterPay();
        }

        @Override
        public void onPayFailed(int code, String orderNo, String orderCode) {
            if (onPayListener != null) {
                onPayListener.onPayFailed(code, orderNo, orderCode);
            }
            afterPay();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        webView.addJavascriptInterface(new PayBridge(), "android");
        return view;
    }

    /**
     * Where the end of a pay goes: to onPayListener, for the live-shop's pages; the host's own
     * pages answer it themselves.
     */
    protected AbsPay.OnPayListener getPayListener() {
        return payListener;
    }

    private void afterPay() {
        if (closedAfterPay && getActivity() != null) {
            getActivity().finish();
        }
    }
}
