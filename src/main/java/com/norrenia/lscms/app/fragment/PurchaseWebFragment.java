package com.norrenia.lscms.app.fragment;

import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.lzcms.liveroom.fragment.VoteWebFragment;

/**
 * The order confirmation page of a commodity ("commodity_id") and count ("count"), where the user
 * pays.
 */
public class PurchaseWebFragment extends VoteWebFragment {

    @Override
    protected String getWebUrl() {
        return AppManager.getInstance().getIApp().getMobileWebUrl() + "/eshop/order/confirm?commodity_id="
                + getArguments().getLong("commodity_id") + "&count=" + getArguments().getInt("count");
    }
}
