package com.norrenia.lscms.app.fragment;

/**
 * A TV column's list; position is its place in the pager.
 */
public class LiveTvFragment extends HeadLinePtrFragment {

    public static LiveTvFragment newInstance(long id, int position) {
        return withColumn(new LiveTvFragment(), id, null);
    }
}
