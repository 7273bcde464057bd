package com.norrenia.lscms.app.fragment;

/**
 * The hosts' page: the list of the column with machine code "host".
 */
public class HostListFragment extends HeadLinePtrFragment {

    public HostListFragment() {
        withColumn(this, 0, "host");
    }
}
