package com.norrenia.lscms.app.fragment;

import android.os.Bundle;

/**
 * The "shows" column's page: VodRecycleGridFragment under the name the column switch uses.
 */
public class ColumnPlayFragment extends VodRecycleGridFragment {

    public static ColumnPlayFragment newInstance(String key) {
        ColumnPlayFragment fragment = new ColumnPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }
}
