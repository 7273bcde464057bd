/*
 * Row model for one category. It holds the CategoriesBean and, when tapped, opens
 * OneCategoryLivesFragment in a container activity through its parent view model.
 */
package com.norrenia.liveshop.ui.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.base.ItemViewModel;
import com.norrenia.liveshop.core.binding.command.BindingAction;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.entity.CategoriesBean;
import com.norrenia.liveshop.ui.fragment.OneCategoryLivesFragment;

public class MainRecommendItemViewModel extends ItemViewModel<BaseViewModel> {
    public ObservableField<CategoriesBean> entity = new ObservableField<>();

    public MainRecommendItemViewModel(@NonNull BaseViewModel viewModel, CategoriesBean entity) {
        super(viewModel);
        this.entity.set(entity);
    }

    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The fragment receives the category key under "category" and the banner URL under
            // "cover_url". Both are read from the bean at tap time, so the bean must be set by
            // then.
            Bundle bundle = new Bundle();
            bundle.putString("category", entity.get().getKey());
            bundle.putString("cover_url", entity.get().getBanner_url());
            viewModel.startContainerActivity(OneCategoryLivesFragment.class, bundle);
        }
    });
}
