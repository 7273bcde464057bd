package com.norrenia.lscms.app.fragment;

/**
 * The "daocheng-zsxw" news column's list (its id; the slider and icon are the column's own).
 */
public class ZhengShengFragment extends HeadLinePtrFragment {

    public static ZhengShengFragment newInstance(long id, String machineCode, long sliderId, String iconUrl) {
        return withColumn(new ZhengShengFragment(), id, machineCode);
    }
}
