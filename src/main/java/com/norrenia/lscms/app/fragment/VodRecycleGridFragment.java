/*
 * Shows a two-span grid of video columns, where each column adds a full-width title row followed
 * by at most four of its contents. On view creation the key is read from the arguments and the
 * adapter is bound to the shared listData; initData then runs after a short delay and again on
 * each pull-down refresh. initData empties the list and sends one cached HTTP request per column
 * found for the key, and each answer is parsed into ContentCmsEntry objects in jsonToBean and
 * appended to listData in its callback. loadRound is shared between initData and these callbacks,
 * and the host activity's video player is destroyed with the fragment.
 */
package com.norrenia.lscms.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataFileCacheManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.network.datarequest.DataReuqestType;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.adapter.VodRecycleGridAdapter;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodRecycleGridFragment extends Fragment {
    private View                            view;
    /**
     * Column lookup key; a null or empty value makes initData use "vod".
     */
    protected String                        mKey                    = "";
    protected NewsDatailHelper              _newsHelper;  // 请求数据
    protected ContentCmsApi                 contentCmsApi;
    private SmartRefreshLayout smartRefreshLayout;

    protected Context context;                      // 上下文
    protected ScrollView                    scrollView;                               // 滚动视图
    /**
     * Backing list shared with gridAdapter; each change to it is followed by notifyDataSetChanged
     * so the grid matches it.
     */
    private List<ContentCmsEntry> listData = new ArrayList<>();
    private VodRecycleGridAdapter gridAdapter;
    /** Counts initData calls, so the answers of an earlier round are not added. */
    private int loadRound;

    protected RecyclerView recyclerView;
    /**
     * Stores the lookup key under "key" in the arguments, where onViewCreated reads it.
     */
    public static VodRecycleGridFragment newInstance(String key) {

        VodRecycleGridFragment vodRecycleGridFragment = new VodRecycleGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        vodRecycleGridFragment.setArguments(bundle);

        return vodRecycleGridFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_vod_recycler_grid,null);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.frag_vod_gird_recycler);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getString without a default leaves mKey null when the argument is missing, and
            // initData treats that like an empty key.
            mKey = bundle.getString("key");
        }
        context = getContext();
        _newsHelper = new NewsDatailHelper(getActivity());
        contentCmsApi = new ContentCmsApi(getActivity());
        // Two spans per row: title rows take both spans and so fill the width alone, while content
        // items take one span each and pair up side by side. For example, a title plus three items
        // lays out as the title, then two items, then one item.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                try {
                    return listData.get(i).isVodTitle() ? 2:1;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(manager);
        gridAdapter = new VodRecycleGridAdapter(listData,getActivity());
        recyclerView.setAdapter(gridAdapter);
        // The first load runs 100 ms later through a Handler on the main thread, not directly
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },100);

        // Only pull-down refresh is used, since load-more is switched off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }
    /**
     * Empties the grid and raises loadRound before sending new requests, so late answers from the
     * previous round fail the round check and are not mixed in. finishRefresh does not wait for
     * the callbacks, and sections are appended in the order their callbacks run, not in column
     * order.
     */
    public void initData(){
        listData.clear();
        gridAdapter.notifyDataSetChanged();
        loadRound++;
        List<ColumnCmsEntry> columns=null;
        if(TextUtils.isEmpty(mKey)){
            columns= ColumnBasicListManager.getInstance().findDllListByKey("vod");
        }else{
            columns=ColumnBasicListManager.getInstance().findDllListByKey(mKey);
        }
        if (columns != null && !columns.isEmpty()) {
            for(ColumnCmsEntry column :columns){
               // One request per column, carrying the column id and name into the callback for its
               // title row.
               getData(column.getId(),column.getName());
            }
        }
        smartRefreshLayout.finishRefresh();
    }
    public void getData(ColumnCmsEntry column){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Observable.just(column).subscribeOn(Schedulers.io())
                            .map(i->{
                                ContentCmsEntry titleRow = new ContentCmsEntry();
                                titleRow.setTitle(column.getName());
                                titleRow.setVodTitle(true);
                                List<ContentCmsEntry> section = contentCmsApi.getSyniColumnList(column.getId());
                                section.add(0,titleRow);
                                listData.addAll(section);
                                gridAdapter.notifyDataSetChanged();
                                return titleRow;
                            })
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<ContentCmsEntry>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(List<ContentCmsEntry> ms) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                }
            });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player belongs to the host activity and can only be reached when the host is a
        // MainTabActivity.
        if (getVideoPlyer() != null) {
            getVideoPlyer().onDestroy();
        }
    }

    /**
     * Requests the contents of one column, then appends its section to listData if the answer
     * belongs to the current round.
     */
    private void getData(long columnId, String title) {
            // Captures the round when the request is made, for the round check in onSuccess.
            final int round = loadRound;
            String url = App.getInstance().getmSession().getContentcmsServerUrl()
                    + "/public/columns/" + columnId + "/contents?";
            // The cache is identified by mKey plus the column id, together with a file name built
            // from the package name.
            new DataFileCacheManager<ArrayList<ContentCmsEntry>>(
                    App.getInstance().getApplicationContext(),
                    mKey + "column_" + columnId,
                    App.getInstance().getPackageName() + "columnPlayFragment.txt") {

                @Override
                public ArrayList<ContentCmsEntry> jsonToBean(JSONObject obj) {
                    ArrayList<ContentCmsEntry> programEntries = null;
                    try {
                        if (obj == null || TextUtils.isEmpty(obj.toString())) {
                            return null;
                        }
                        JSONArray array = obj.optJSONArray("data");
                        if (array == null || array.length() <= 0) {
                            return null;
                        }
                        programEntries = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = (JSONObject) array.get(i);
                            ContentCmsEntry timelineEntry = new Gson().fromJson(json.toString(),
                                    ContentCmsEntry.class);
                            int modeType = _newsHelper.getmContentCmsApi().getModeType(
                                    timelineEntry.getType(), 0);
                            // mode type 3: a "show" entry, with its show extension
                            if (modeType == 3) {
                                timelineEntry.setShowType(modeType);
                                JSONObject extensionObject = json.optJSONObject("extension");
                                if (extensionObject != null) {
                                    JSONObject show = extensionObject.optJSONObject("show");
                                    if (show != null) {
                                        timelineEntry.setShowExtends(new Gson().fromJson(
                                                show.toString(), ContentCmsEntry.ShowExtends.class));
                                    }
                                }
                            }
                            // The mode type is set on every entry, but the show type and show
                            // extension only on entries of mode type 3.
                            timelineEntry.setModeType(modeType);
                            programEntries.add(timelineEntry);

                        }
                        return programEntries;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return programEntries;
                }
            }.getData(
                    new DataRequest.HttpParamsBuilder().setRequestType(DataReuqestType.GET).setUrl(url)
                            .setToken(App.getInstance().getCurrentToken()).build(),
                    false)
                    .setCallback(new DataRequest.DataCallbackTag<ArrayList<ContentCmsEntry>>() {
                        @Override
                        public void onSuccess(boolean isFromCache, final ArrayList<ContentCmsEntry> list) {

                            // A column with no contents adds nothing to the list, not even its
                            // title row; nor does an answer to an earlier round.
                            if(list==null ||list.size()==0||round!=loadRound)
                            {
                                return;
                            }
                            List<ContentCmsEntry> section = new ArrayList<>();
                            // Keeps at most four contents per column: six items give the first
                            // four, and three items give all three.
                            if(list.size()>4)
                            {
                                section.add(list.get(0));
                                section.add(list.get(1));
                                section.add(list.get(2));
                                section.add(list.get(3));

                            }else{
                                section.addAll(list);
                            }
                            // Synthetic title row: setVodTitle makes the span lookup give it the
                            // full width, and it carries the column name and id.
                            ContentCmsEntry titleRow = new ContentCmsEntry();
                            titleRow.setTitle(title);
                            titleRow.setId(columnId);
                            titleRow.setVodTitle(true);
                            section.add(0,titleRow);
                            listData.addAll(section);
                            gridAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onSuccess(Object tag, boolean isFromCache, ArrayList<ContentCmsEntry> data) {

                        }
                    });

    }
    /**
     * Returns the host activity's video player, or null when the host is not a MainTabActivity or
     * the fragment has no activity.
     */
    public VideoAdwarePlayView getVideoPlyer() {
        if (getActivity() instanceof MainTabActivity) {
            return ((MainTabActivity) getActivity()).getVideoPlayer();
        }
        return null;
    }
}
