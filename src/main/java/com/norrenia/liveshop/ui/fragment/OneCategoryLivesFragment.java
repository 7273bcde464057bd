/*
 * Reads a category key and a banner URL from its arguments and binds fragment_one_category_lives
 * to OneCategoryLivesViewModel. It hands both values to the view model in initData. For each live
 * the view model emits through goLiveRoom, it opens that live's room.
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
import com.norrenia.liveshop.databinding.FragmentOneCategoryLivesBinding;
import com.norrenia.liveshop.ui.viewmodel.OneCategoryLivesViewModel;

/**
 * The lives of the category given as "category", under the banner "cover_url".
 */
public class OneCategoryLivesFragment extends BaseFragment<FragmentOneCategoryLivesBinding, OneCategoryLivesViewModel> {
    private String category;
    private String coverUrl;

    @Override
    public void initParam() {
        // Without arguments, both fields stay null and are passed to the view model as null.
        if (getArguments() != null) {
            category = getArguments().getString("category");
            // The argument key is "cover_url", not "coverUrl"; a caller using any other key leaves
            // this field null.
            coverUrl = getArguments().getString("cover_url");
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_one_category_lives;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.initData(category, coverUrl);
    }

    @Override
    public void initViewObservable() {
        // Uses requireActivity, which throws if the fragment is detached when the event arrives.
        viewModel.goLiveRoom.observe(getViewLifecycleOwner(), bean -> CommonHelper.goLiveRoom(requireActivity(), bean));
    }
}
