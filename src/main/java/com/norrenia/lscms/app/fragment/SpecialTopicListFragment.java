/*
 * Builds a topic list page from a column id only, with no machine code.
 */
package com.norrenia.lscms.app.fragment;

/**
 * A topic ("zhuanti") column's list.
 */
public class SpecialTopicListFragment extends HeadLinePtrFragment {

    public static SpecialTopicListFragment newInstance(long id) {
        return withColumn(new SpecialTopicListFragment(), id, null);
    }
}
