package com.norrenia.lscms.app.fragment;

/**
 * A parent column's page: the list of the column with this machine code.
 */
public class NewsCultureFragment extends HeadLinePtrFragment {

    public static NewsCultureFragment newInst(String machineCode) {
        return withColumn(new NewsCultureFragment(), 0, machineCode);
    }
}
