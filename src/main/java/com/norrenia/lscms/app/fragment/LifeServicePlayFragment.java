package com.norrenia.lscms.app.fragment;

/**
 * A "bianmin" column of another list type: its list, by machine code.
 */
public class LifeServicePlayFragment extends HeadLinePtrFragment {

    public static LifeServicePlayFragment newInstance(String machineCode) {
        return withColumn(new LifeServicePlayFragment(), 0, machineCode);
    }
}
