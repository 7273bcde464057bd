/*
 * Builds a RecyclerView in code over the list field, together with an ActivityGridManager for
 * column type 0, the ranking, of the activity whose id is in the arguments. The first page loads
 * at once without the cache, and each load-more from the adapter advances page and loads the next.
 * Every page that arrives is appended to list; an empty page ends load-more and a failure marks it
 * failed.
 */
package com.norrenia.procamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.R;
import com.norrenia.procamera.busniness.ActivityGridManager;
import com.norrenia.procamera.model.ContentModel;

import java.util.ArrayList;

/**
 * A photo activity's works by rank, the most liked first, page by page; the activity's id is the
 * long argument of DefaultFragmentActivity.
 */
public class PaikeRankingFragment extends Fragment {

    private final ArrayList<ContentModel> list = new ArrayList<>();
    /**
     * Pages count from 1. The first request uses 1 and load-more pre-increments, so the next
     * request asks for page 2.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setBackgroundColor(0xFF1E1E28);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<ContentModel, BaseViewHolder> adapter = new BaseQuickAdapter<ContentModel, BaseViewHolder>(R.layout.paike_info_item_layout, list) {
            @Override
            protected void convert(BaseViewHolder holder, ContentModel entry) {
                Util.LoadThumebImage(holder.getView(R.id.paike_info_item_bg), entry.getCover_url(), null);
                // The rank comes from the adapter position, so the first item shows "1. " before
                // its title.
                holder.setText(R.id.paike_info_item_text, (holder.getAdapterPosition() + 1) + ". " + entry.getTitle());
                holder.setText(R.id.paike_info_item_paly, StringUtil.getNum10KString(entry.getView_count()) + "播放");
                holder.setText(R.id.paike_info_item_zan, StringUtil.getNum10KString(entry.getLike_count()) + "赞");
            }
        };
        recyclerView.setAdapter(adapter);
        // The long argument becomes a string, which the manager uses in both its cache key and its
        // url path.
        String id = String.valueOf(requireArguments().getLong(DefaultFragmentActivity.FRAGMENT_PRRAM));
        ActivityGridManager manager = new ActivityGridManager(requireContext(), id, 0);
        manager.setCallback(new DataRequest.DataCallback<ArrayList<ContentModel>>() {
            @Override
            public void onSuccess(boolean isFromCache, ArrayList<ContentModel> data) {
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty page means there are no more works, so loadMoreEnd stops further
                // requests; a nonempty page lets the next scroll ask again.
                if (data.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(ApiException e) {
                adapter.loadMoreFail();
            }
        });
        adapter.setOnLoadMoreListener(() -> manager.start(true, false, ++page, 0), recyclerView);
        // isMore and readCache are false, so the first page skips the cache.
        manager.start(false, false, page, 0);
        return recyclerView;
    }
}
