/*
 * A full-screen dialog for searching content by a typed word. The search button trims the word and
 * passes it, with a callback, to the listener set through setOnSearchClickListener. The callback
 * pushes the results into the adapter set through setListViewAdapter and shows the empty text when
 * nothing came back. Both setters should be called before showDialog, because a search without a
 * listener does nothing.
 */
package com.norrenia.lscms.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.adapter.ListViewAdapter;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import java.util.ArrayList;

/**
 * The search window: a word, searched through the search listener, its results in the list; an
 * empty word is refused with a toast.
 */
public class SearchWnd {

    private final Activity activity;
    private final Dialog dialog;
    private final ListView listView;
    private final TextView emptyText;
    /**
     * Typed as BaseAdapter, but searches only push results into it when it is a ListViewAdapter;
     * any other adapter is left untouched by searches.
     */
    private BaseAdapter listViewAdapter;
    private OnSearchClickListener onSearchClickListener;

    public SearchWnd(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.search_wnd);
        listView = dialog.findViewById(R.id.search_list);
        emptyText = dialog.findViewById(R.id.search_empty);
        final EditText word = dialog.findViewById(R.id.search_word);
        Button search = dialog.findViewById(R.id.search_btn);
        // Whitespace-only input trims to empty and is refused in search.
        search.setOnClickListener(v -> search(word.getText().toString().trim()));
        dialog.findViewById(R.id.search_back).setOnClickListener(v -> dialog.dismiss());
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            ToastUtils.toastMsgFunction(activity, "请输入搜索内容");
            return;
        }
        // Without a listener the click is dropped silently; this check comes after the empty
        // check, so the toast for an empty word still appears.
        if (onSearchClickListener == null) {
            return;
        }
        onSearchClickListener.onSearch(word, new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(boolean isFromCache, ArrayList<ContentCmsEntry> data) {
                // With no adapter set, or an adapter of another type, the list stays as it was
                // while the empty text still updates.
                if (listViewAdapter instanceof ListViewAdapter) {
                    ((ListViewAdapter) listViewAdapter).update(data, false);
                }
                // data is read without a null check, so the listener must pass a list, possibly an
                // empty one.
                emptyText.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.toastApiexceFunction(activity, e);
            }
        });
    }

    public void setListViewAdapter(BaseAdapter adapter) {
        listViewAdapter = adapter;
        listView.setAdapter(adapter);
    }

    public BaseAdapter getListViewAdapter() {
        return listViewAdapter;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showDialog() {
        dialog.show();
    }

    public interface OnSearchClickListener {
        void onSearch(String word, DataRequest.DataCallback<ArrayList<ContentCmsEntry>> callback);
    }
}
