/*
 * Binds fragment_main_list to MainViewModel and gives the binding three separate recycler adapters
 * before the first load: one for lives not yet ended, one for recommended lives and one for
 * playbacks. It then passes the view model's refresh and load-more signals to the refresh layout.
 * For each live the view model emits through goLiveRoom, it opens that live's room.
 */
package com.norrenia.liveshop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.core.base.BaseFragment;
import com.norrenia.liveshop.ui.CommonHelper;
import com.norrenia.liveshop.databinding.FragmentMainListBinding;
import com.norrenia.liveshop.ui.viewmodel.MainViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * The live-shop main list (fragment_main_list bound to MainViewModel), as the host's tab holds it; an item
 * opens its room through CommonHelper.goLiveRoom.
 */
public class MainListFragment extends BaseFragment<FragmentMainListBinding, MainViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_main_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // Adapters are set before viewModel.initData so each list has an adapter when its first
        // data arrives.
        binding.setNotEndingAdapter(new BindingRecyclerViewAdapter<>());
        binding.setRecommendAdapter(new BindingRecyclerViewAdapter<>());
        binding.setLiveBackAdapter(new BindingRecyclerViewAdapter<>());
        viewModel.initData();
    }

    @Override
    public void initViewObservable() {
        viewModel.uc.finishRefreshing.observe(getViewLifecycleOwner(), o -> binding.refreshLayout.finishRefresh());
        // When noMore is true, paging is marked as finished so no further pull-up loads start;
        // false just ends the current load.
        viewModel.uc.finishLoadMore.observe(getViewLifecycleOwner(), noMore -> {
            if (noMore) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                binding.refreshLayout.finishLoadMore();
            }
        });
        // Uses requireActivity, which throws if the fragment is no longer attached when the event
        // arrives.
        viewModel.uc.goLiveRoom.observe(getViewLifecycleOwner(), bean -> CommonHelper.goLiveRoom(requireActivity(), bean));
    }
}
