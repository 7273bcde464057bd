/*
 * Opens the orders page in the base web fragment by appending "/eshop/orders" to the mobile web
 * url that AppManager's app reports.
 */
package com.norrenia.lscms.app.fragment;

import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

/**
 * The signed-in user's orders.
 */
public class MyOrderWebFragment extends BaseAndroidWebFragment {

    @Override
    protected String getWebUrl() {
        return AppManager.getInstance().getIApp().getMobileWebUrl() + "/eshop/orders";
    }
}
