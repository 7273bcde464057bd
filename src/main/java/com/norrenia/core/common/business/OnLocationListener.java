package com.norrenia.core.common.business;

import com.baidu.location.BDLocation;

public interface OnLocationListener {

    void onLocateSuccess(BDLocation location);

    /**
     * @param locType the fix's type code, neither a network nor a GPS fix
     */
    void onLocateFail(int locType);
}
