package com.norrenia.liveshop.entity;

import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;

/**
 * A commodity of a live, and whether it is the one shown floating in the room.
 */
public class CommodityListBean {
    private boolean showing;
    private CommodityDetailsBean data;

    public boolean isShowing() {
        return showing;
    }

    public CommodityDetailsBean getData() {
        return data;
    }

    public void setData(CommodityDetailsBean data) {
        this.data = data;
    }
}
