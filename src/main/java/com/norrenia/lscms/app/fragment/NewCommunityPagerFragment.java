/*
 * Shows the community's columns in a three-per-row grid backed by MyColumnsRecycAdapter.
 * onViewCreated fetches the column list from the community server on the io scheduler. It parses
 * the response's "data" array into ColumnEntry objects and passes them to the adapter on the main
 * thread.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.Util.JsonCreater;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.adapter.MyColumnsRecycAdapter;
import com.norrenia.lscms.app.model.ColumnEntry;
import com.norrenia.lzcms.liveroom.util.StringUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The community tab: the community's columns in a grid; a column opens its page.
 */
public class NewCommunityPagerFragment extends Fragment {

    private MyColumnsRecycAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // A span count of 3 puts three columns in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        adapter = new MyColumnsRecycAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Observable.fromCallable(() -> {
            // Sends empty parameters and the current token.
            String json = HttpUtil.executeGet(App.getInstance().getmSession().getCommunityServerUrl() + "/public/columns", new HttpParameters(), App.getInstance().getCurrentToken());
            StringUtil.checkHttpResponseError(json);
            // optJSONArray returns null when there is no "data" array. The toString call then
            // throws, and that error reaches the error handler below.
            List<ColumnEntry> columns = new Gson().fromJson(JsonCreater.jsonParseString(json).optJSONArray("data").toString(),
                    new TypeToken<List<ColumnEntry>>() {
                    }.getType());
            return columns;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(columns -> adapter.setData(columns), e -> {
                    // Only ApiException errors are toasted, and only while a context is attached;
                    // other errors leave the grid as it is with no message.
                    if (getContext() != null && e instanceof ApiException) {
                        ToastUtils.toastApiexceFunction(getContext(), (ApiException) e);
                    }
                });
    }
}
