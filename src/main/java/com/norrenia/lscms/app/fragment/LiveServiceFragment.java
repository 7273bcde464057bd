/*
 * Lists the live-service rooms from the content CMS server in a ListView inside
 * BasePullRefreshFragment's frame, with pull-down refresh only. loadRooms runs once when the view
 * is created and again on every pull. It fetches and parses on the io scheduler and updates the
 * adapter on the main thread. A row tap hands that room to LiveShopHelper to open it, and the
 * adapter's timers are cancelled when the view is destroyed.
 */
package com.norrenia.lscms.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.adapter.LiveServiceRoomAdapter;
import com.norrenia.lscms.app.model.LiveInfo;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.pullrefresh.BasePullRefreshFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The "live" column: the server's live-service rooms, loaded again on each pull; a tap enters one.
 */
public class LiveServiceFragment extends BasePullRefreshFragment {

    private LiveServiceRoomAdapter adapter;

    @Override
    public View getPullRefreshContentView() {
        ListView list = new ListView(getActivity());
        list.setDivider(null);
        adapter = new LiveServiceRoomAdapter(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> LiveShopHelper.getInstance().goActLiveRoom(getActivity(), adapter.getItem(position)));
        return list;
    }

    @Override
    protected PtrFrameLayout.Mode getRefreshMode() {
        // REFRESH mode allows only a pull down, so there is no pull-up load-more here.
        return PtrFrameLayout.Mode.REFRESH;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRooms();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the adapter's timers so they stop when the list's view is gone.
        adapter.cancelTimers();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadRooms();
    }

    @SuppressLint("CheckResult")
    private void loadRooms() {
        String url = App.getInstance().getmSession().getContentcmsServerUrl() + "/public/liverooms";
        Observable.fromCallable(() -> {
            String json = HttpUtil.executeGet(url, null, App.getInstance().getCurrentToken());
            StringUtil.checkHttpResponseError(json);
            // The rooms are parsed from the "data" member of the response object. No query
            // parameters are sent, only the current token.
            List<LiveInfo> rooms = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"),
                    new TypeToken<List<LiveInfo>>() {
                    }.getType());
            return rooms;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> {
                    // Each load replaces all rooms, and an empty result shows the empty state.
                    adapter.update(rooms);
                    onRefreshComplete();
                    onLoadingOver(rooms.isEmpty());
                }, e -> {
                    // On failure the previous rooms stay in the list, and only a toast with the
                    // message appears.
                    onRefreshComplete();
                    ToastUtils.toastMsgFunction(context, e.getMessage());
                });
    }
}
