/*
 * Loads one column's contents into a pull-to-refresh list. newInstance stores the column id in the
 * arguments, and onViewCreated reads it back, builds the adapter and starts the first load. Each
 * load fetches page 1 of the column's entries on an io thread and then looks up the detailed info
 * for each entry by id. It hands the resulting list to the adapter on the main thread, replacing
 * whatever the adapter showed. A pull-to-refresh repeats the same load, and pulling for more does
 * nothing beyond the base class.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.Util.Util;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;
import com.norrenia.lscms.app.util.UtilHelp;
import com.norrenia.pullrefresh.BasePullRefreshFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh screen for one column, built through newInstance with the column id: each
 * content's title, first thumbnail and time.
 */
public class ExcitingActivitiesFragment extends BasePullRefreshFragment {
    private long columnId;

    private ContentCmsApi mContentCmsApi;
    private NewsDatailHelper datailHelper;
    private RecyclerView recyclerView;
    private List<ContentCmsInfoEntry> datas = new ArrayList<>();
    private List<ContentCmsEntry> contentCmsEntries = new ArrayList<>();

    public static ExcitingActivitiesFragment newInstance(long columnId) {
        ExcitingActivitiesFragment fragment = new ExcitingActivitiesFragment();
        Bundle args = new Bundle();
        args.putLong("id", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getPullRefreshContentView() {
        // Besides building the content view, this assigns recyclerView, which initView
        // dereferences, so it has to have run before onViewCreated reaches initView.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.fragment_excitiong_act,null);
        recyclerView=view.findViewById(R.id.recycler_exciting_act);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments or no id entry, the column id stays 0.
            columnId = args.getLong("id", 0);
        }
        mContentCmsApi=new ContentCmsApi(getActivity());
        datailHelper=new NewsDatailHelper(getActivity());
        initView();
        initData();
    }

    private void initData() {
        // Only page 1 is ever requested, so each load replaces the list rather than extending it.
        Observable.just(columnId)
                .subscribeOn(Schedulers.io())
                .map(id -> {
                    List<ContentCmsInfoEntry> cmsInfoEntities = new ArrayList<>();

                    // The fetched list is also kept in the contentCmsEntries field.
                    contentCmsEntries = mContentCmsApi.getContentEntry(id,1);
                    // With a null or empty result, or a null first entry, nothing is looked up and
                    // an empty list reaches onNext, which clears the adapter.
                    if (contentCmsEntries != null && contentCmsEntries.size() > 0&&contentCmsEntries.get(0)!=null) {
                        for (ContentCmsEntry contentCmsEntry : contentCmsEntries) {
                            // There is one info lookup per entry, in the same order, so three
                            // entries give three info objects at positions 0 to 2.
                            ContentCmsInfoEntry infoEntity = datailHelper.getmContentCmsApi().getEnteyFromJson(contentCmsEntry.getId());
                            cmsInfoEntities.add(infoEntity);
                                }

                            }

                    return cmsInfoEntities;
                }).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ContentCmsInfoEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown inside map ends up here: the refresh indicator is
                        // stopped and the message is shown as a toast.
                        onRefreshComplete();
                        ToastUtils.toastMsgFunction(context, e.getMessage());
                    }

                    // setNewData swaps in the fresh list before the refresh indicator is stopped.
                    @Override
                    public void onNext(List<ContentCmsInfoEntry> contentCmsInfoEntries) {
                        ((BaseQuickAdapter) recyclerView.getAdapter()).setNewData(contentCmsInfoEntries);
                        onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the empty datas list; later loads replace its data through
        // setNewData instead of filling datas.
        BaseQuickAdapter<ContentCmsInfoEntry, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ContentCmsInfoEntry, BaseViewHolder>(R.layout.item_exciting_act,datas) {
            @Override
            protected void convert(BaseViewHolder helper, ContentCmsInfoEntry item) {
                helper.setText(R.id.tv_exciting_act_title, item.getTitle());
                // The publish time is shown as the full date plus hour and minute.
                helper.setText(R.id.tv_exciting_act_time, UtilHelp.getTimeString("yyyy-MM-dd HH:mm", item.getPublishTime()));
                List<String> thumbs = item.getThumbnailUrls();
                // Only the first thumbnail is passed; with none, null is passed and
                // Util.LoadThumebImage decides what the view shows.
                Util.LoadThumebImage(helper.getView(R.id.iv_exciting_act_img), thumbs == null || thumbs.isEmpty() ? null : thumbs.get(0), null);
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);

    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // A pull reloads the column from page 1.
        initData();
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // Pulling for more runs only the base class handling, and no further page is fetched.
        super.onLoadMoreBegin(frame);
    }
}
