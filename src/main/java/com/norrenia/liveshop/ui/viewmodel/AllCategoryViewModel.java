/*
 * Holds the category grid. initData fetches all categories and rebuilds the bound list with one
 * MainRecommendItemViewModel per category, each given this model as parent so its click can start
 * a container activity. Pull-to-refresh runs the same load. finishRefreshing fires on both success
 * and error, so the view can stop its refresh indicator either way.
 */
package com.norrenia.liveshop.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.binding.command.BindingAction;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.bus.event.SingleLiveEvent;
import com.norrenia.liveshop.core.http.exception.ApiException;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.entity.CategoriesBean;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class AllCategoryViewModel extends BaseViewModel {
    public ItemBinding<MainRecommendItemViewModel> allCategoryItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_all_category);
    public ObservableList<MainRecommendItemViewModel> allCategoryObservableList = new ObservableArrayList<>();

    public UiChangeObservable uc = new UiChangeObservable();

    /**
     * Refresh always passes true; other values reach initData only through direct calls.
     */
    public BindingCommand onRefreshCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            initData(true);
        }
    });

    public AllCategoryViewModel(@NonNull Application application) {
        super(application);
    }

    public void initData(boolean isNeedDialog) {
        ApiHelper.getLiveShopApi().getCategories()
                .compose(Transformer.switchSchedulers(this, !isNeedDialog))
                .subscribe(new CommonObserver<ArrayList<CategoriesBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<CategoriesBean> categoriesBeans) {
                        // This fires before the list is rebuilt, so refreshing ends even if
                        // building an item throws.
                        uc.finishRefreshing.call();

                        // Clearing first replaces the list rather than appending to it, so
                        // repeated refreshes do not duplicate categories; an empty response leaves
                        // the list empty.
                        allCategoryObservableList.clear();

                        for (CategoriesBean categoriesBean : categoriesBeans) {
                            allCategoryObservableList.add(new MainRecommendItemViewModel(AllCategoryViewModel.this, categoriesBean));
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The base handling runs first, then refreshing is ended so a failed
                        // refresh is not left waiting.
                        super.onError(e);
                        uc.finishRefreshing.call();
                    }
                });
    }

    public class UiChangeObservable {
        public SingleLiveEvent finishRefreshing = new SingleLiveEvent();
    }
}
