/*
 * Points the back-navigable web fragment at the "/eshop" page under the app's mobile web address.
 */
package com.norrenia.lscms.app.fragment;

import com.norrenia.lzcms.liveroom.business.AppManager;

public class WebShopFragment extends CanGoBackWebFragment {

    @Override
    protected String getWebUrl() {
        return  AppManager.getInstance().getIApp().getMobileWebUrl() + "/eshop";
    }
}
