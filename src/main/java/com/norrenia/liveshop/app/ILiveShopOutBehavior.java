/*
 * The host app implements this and passes it to LiveShopHelper.init, and the module's calls reach
 * it through LiveShopHelper. LiveShopHelper forwards each call with the same arguments and return
 * value.
 */
package com.norrenia.liveshop.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.norrenia.liveshop.entity.OuterUserInfo;
import com.norrenia.payinntegration.business.AbsPay;

/**
 * What the live-shop module asks of its host app: sign-in, the host's rooms and pages, pay and
 * sharing.
 */
public interface ILiveShopOutBehavior {
    /**
     * LiveShopHelper.showLoginView passes this boolean back to its caller unchanged.
     */
    boolean showLoginView(Context context);

    boolean isLogin();

    OuterUserInfo getUserInfo();

    String getToken();

    void goActLiveRoom(Activity context, ILiveInfoBean liveInfoBean);

    void goPurchase(Context context, long commodityId, int count, AbsPay.OnPayListener listener);

    void goCommodityDetails(Context context, long commodityId, AbsPay.OnPayListener listener);

    void goLink(Context context, String url);

    void goMyOrders(Context context);

    /**
     * The id is a boxed Long, so LiveShopHelper.goLottery passes a null through as it is.
     */
    void goLottery(Context context, Long lotteryId);

    Bitmap createShareQRCode(long showId, boolean join);

    void shareWxFriend(Context context, String url);

    void shareWxProgram(Context context, long showId, String imageUrl, String title, boolean join);

    void goRechargeAgreement(Context context);
}
