/*
 * A process-wide singleton keeps the Application and the host's ILiveShopOutBehavior given to
 * init, and forwards the module's requests to that behavior. Every forwarding method except
 * isLogin, getUserInfo and getToken dereferences outBehavior without a check, so init must run
 * before any of them. Until init, those three answer false or null. A later init replaces both
 * stored values.
 */
package com.norrenia.liveshop.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.norrenia.liveshop.entity.OuterUserInfo;
import com.norrenia.payinntegration.business.AbsPay;

/**
 * Holds the application and the host's ILiveShopOutBehavior, handed over by init, and passes the
 * module's calls to it.
 */
public class LiveShopHelper {
    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final LiveShopHelper INSTANCE = new LiveShopHelper();
    private Application application;
    private ILiveShopOutBehavior outBehavior;

    public static LiveShopHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the two references as given, with no check for null.
     */
    public void init(Application application, ILiveShopOutBehavior outBehavior) {
        this.application = application;
        this.outBehavior = outBehavior;
    }

    /**
     * Null until init has run.
     */
    public Application getApplication() {
        return application;
    }

    public boolean showLoginView(Context context) {
        return outBehavior.showLoginView(context);
    }

    public boolean isLogin() {
        // Before init this is false, so the module treats the user as signed out.
        return outBehavior != null && outBehavior.isLogin();
    }

    public OuterUserInfo getUserInfo() {
        return outBehavior == null ? null : outBehavior.getUserInfo();
    }

    public String getToken() {
        return outBehavior == null ? null : outBehavior.getToken();
    }

    public void goActLiveRoom(Activity context, ILiveInfoBean liveInfoBean) {
        outBehavior.goActLiveRoom(context, liveInfoBean);
    }

    public void goPurchase(Context context, long commodityId, int count, AbsPay.OnPayListener listener) {
        outBehavior.goPurchase(context, commodityId, count, listener);
    }

    public void goCommodityDetails(Context context, long commodityId, AbsPay.OnPayListener listener) {
        outBehavior.goCommodityDetails(context, commodityId, listener);
    }

    public void goLink(Context context, String url) {
        outBehavior.goLink(context, url);
    }

    public void goMyOrders(Context context) {
        outBehavior.goMyOrders(context);
    }

    public void goRechargeAgreement(Context context) {
        outBehavior.goRechargeAgreement(context);
    }

    public void goLottery(Context context, Long lotteryId) {
        outBehavior.goLottery(context, lotteryId);
    }

    /**
     * Returns the host's bitmap as it is; join is passed through untouched.
     */
    public Bitmap createShareQRCode(long showId, boolean join) {
        return outBehavior.createShareQRCode(showId, join);
    }

    public void shareWxFriend(Context context, String url) {
        outBehavior.shareWxFriend(context, url);
    }

    public void shareWxProgram(Context context, long showId, String imageUrl, String title, boolean join) {
        outBehavior.shareWxProgram(context, showId, imageUrl, title, join);
    }
}
