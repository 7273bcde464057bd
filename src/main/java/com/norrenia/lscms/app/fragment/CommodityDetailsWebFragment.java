package com.norrenia.lscms.app.fragment;

import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.lzcms.liveroom.fragment.VoteWebFragment;

/**
 * The details page of a commodity ("commodity_id"), from which the user may buy it.
 */
public class CommodityDetailsWebFragment extends VoteWebFragment {

    @Override
    protected String getWebUrl() {
        return AppManager.getInstance().getIApp().getMobileWebUrl() + "/eshop/commodity/" + getArguments().getLong("commodity_id");
    }
}
