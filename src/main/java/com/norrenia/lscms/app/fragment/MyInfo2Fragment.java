/*
 * Inflates the user tab's layout, shows the signed-in user's nickname or "未登录", and fills a grid
 * with the contents of the "wodefuwu" column. The services are fetched once per view creation
 * through ContentCmsApi on the io scheduler and handed to the adapter on the main thread. A grid
 * tap opens that entry through NewsDatailHelper. The name is shown again each time the fragment is
 * un-hidden, so a sign-in made while it was hidden appears.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norrenia.core.common.model.Account;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.adapter.MyServiceGridAdapter;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's tab: the sign-in state, and the services (the contents of the column with machine
 * code "wodefuwu") in a grid; a service opens its page.
 */
public class MyInfo2Fragment extends Fragment {

    private TextView userName;
    private MyServiceGridAdapter<ContentCmsEntry> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        userName = view.findViewById(R.id.my_info_name);
        GridView grid = view.findViewById(R.id.my_info_services);
        adapter = new MyServiceGridAdapter<>(inflater.getContext());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, v, position, id) -> new NewsDatailHelper(getActivity()).goDetail(adapter.getData(position)));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUser();
        ColumnCmsEntry column = ColumnBasicListManager.getInstance().findColumnByMachine("wodefuwu");
        // If the column tree has no such column, the grid stays empty.
        if (column != null) {
            // Requests page 1 of the column's contents. A failure only prints its stack trace, and
            // the grid stays as it was.
            Observable.fromCallable(() -> new ArrayList<>(new ContentCmsApi(getActivity()).getContentEntry(column.getId(), 1)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> adapter.update(list, false), Throwable::printStackTrace);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        Account account = App.getInstance().getAccount();
        // Shows "未登录" when there is no account or the account has no user.
        userName.setText(account == null || account.getUser() == null ? "未登录" : account.getUser().getNickname());
    }
}
