/*
 * Static entry points that send the user from a live listing or a commodity to the right screen.
 * Commodities whose type is "local" go to in-app details or purchase screens, which are given the
 * shared pay listener below. All other commodities open their URL. Payment outcomes are turned
 * into PayResult events on RxBus, so screens learn the result by subscribing there rather than
 * through a callback. Login state is read from LiveShopHelper on every call and never cached here.
 */
package com.norrenia.liveshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrenia.liveshop.app.ILiveInfoBean;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.liveshop.core.bus.RxBus;
import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;
import com.norrenia.liveshop.event.PayResult;
import com.norrenia.liveshop.ui.activity.LiveRoomActivity;
import com.norrenia.payinntegration.business.AbsPay;

public class CommonHelper {

    /**
     * Types 2 and 3 are handed to LiveShopHelper. Type 4 opens LiveRoomActivity with only the id
     * as SHOW_ID, so no password extra is set. Any other type does nothing.
     */
    public static void goLiveRoom(Activity activity, ILiveInfoBean bean) {
        switch (bean.getType()) {
            case 2:
                LiveShopHelper.getInstance().goActLiveRoom(activity, bean);
                break;
            case 3:
                LiveShopHelper.getInstance().goActLiveRoom(activity, bean);
                break;
            case 4:
                Bundle bundle = new Bundle();
                bundle.putLong(LiveRoomActivity.SHOW_ID, bean.getId());
                Intent intent = new Intent(activity, LiveRoomActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * One listener is shared by every details and purchase screen opened here, and it holds no
     * state of its own.
     */
    private static AbsPay.OnPayListener onPayListener = new AbsPay.OnPayListener() {
        @Override
        public void onPaySucceed(String orderCode) {
            RxBus.getDefault().post(new PayResult(true, orderCode));
        }

        @Override
        public void onPayFailed(int code, String orderNo, String orderCode) {
            // -2 is not reported as a failure
            if (code != -2) {
                RxBus.getDefault().post(new PayResult(code, orderCode, orderNo));
            }
        }
    };

    public static void goCommodityDetails(Context context, CommodityDetailsBean bean) {
        if ("local".equals(bean.getType())) {
            LiveShopHelper.getInstance().goCommodityDetails(context, bean.getId(), onPayListener);
        } else {
            LiveShopHelper.getInstance().goLink(context, bean.getUrl());
        }
    }

    public static void goPurchase(Context context, CommodityDetailsBean bean) {
        // Unlike goCommodityDetails, this requires login even for external links.
        if (LiveShopHelper.getInstance().isLogin()) {
            if ("local".equals(bean.getType())) {
                // The quantity is fixed at 1.
                LiveShopHelper.getInstance().goPurchase(context, bean.getId(), 1, onPayListener);
            } else {
                LiveShopHelper.getInstance().goLink(context, bean.getUrl());
            }
        } else {
            LiveShopHelper.getInstance().showLoginView(context);
        }
    }

    public static boolean checkLoginWithDialog(Context context) {
        boolean isLogin = LiveShopHelper.getInstance().isLogin();
        if (!isLogin) {
            LiveShopHelper.getInstance().showLoginView(context);
        }
        return isLogin;
    }

    /**
     * Returns false whenever getUserInfo returns null.
     */
    public static boolean isSelf(long userId) {
        return LiveShopHelper.getInstance().getUserInfo() != null && LiveShopHelper.getInstance().getUserInfo().getId() == userId;
    }
}
