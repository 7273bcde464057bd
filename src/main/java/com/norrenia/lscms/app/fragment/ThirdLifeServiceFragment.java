package com.norrenia.lscms.app.fragment;

/**
 * A service ("fuwu") column's list, by machine code.
 */
public class ThirdLifeServiceFragment extends HeadLinePtrFragment {

    public static ThirdLifeServiceFragment newInstance(String machineCode, boolean showTop) {
        return withColumn(new ThirdLifeServiceFragment(), 0, machineCode);
    }
}
