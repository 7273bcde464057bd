package com.norrenia.lscms.app.fragment;

/**
 * A "bianmin" column of list type normal: its list, by machine code.
 */
public class HandServiceFragment extends HeadLinePtrFragment {

    public static HandServiceFragment newInstance(String machineCode) {
        return withColumn(new HandServiceFragment(), 0, machineCode);
    }
}
