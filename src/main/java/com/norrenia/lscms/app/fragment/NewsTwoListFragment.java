/*
 * Builds a list page for one column, handing both the column's id and its machine code to
 * withColumn.
 */
package com.norrenia.lscms.app.fragment;

import com.norrenia.lscms.app.model.ColumnCmsEntry;

/**
 * A "juzhen" column's list.
 */
public class NewsTwoListFragment extends HeadLinePtrFragment {

    public static NewsTwoListFragment newInstance(ColumnCmsEntry column) {
        // The column must be non-null, since its id and machine code are read before anything else
        // runs.
        return withColumn(new NewsTwoListFragment(), column.getId(), column.getMachine_code());
    }
}
