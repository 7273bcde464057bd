package com.norrenia.lscms.app.fragment;

import android.os.Bundle;

import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.model.ColumnCmsEntry;

import java.util.List;

/**
 * A bottom tab's page: the child columns of the column with the given machine code, as pager tabs.
 */
public class TabContainerFragment extends ColumnsPagerFragment {

    public static TabContainerFragment newInstance(String key) {
        TabContainerFragment fragment = new TabContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<ColumnCmsEntry> getColumns() {
        return ColumnBasicListManager.getInstance().findDllListByKey(getArguments().getString("key"));
    }
}
