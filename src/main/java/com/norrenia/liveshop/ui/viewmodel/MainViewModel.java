/*
 * Backs the live-shop main screen with three bound lists filled from the live-shop API. initData
 * starts three independent requests: not-ended lives (state filter "1,2"), categories, and page 1
 * of past lives (filter "3"). Each reply clears or extends only its own list, so the replies may
 * arrive in any order. Pull-to-refresh reruns initData, and load-more asks getLiveBack for the
 * page after the last one loaded. Row clicks in both live lists post the bean to uc.goLiveRoom for
 * the view to open the room.
 */
package com.norrenia.liveshop.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.bus.event.SingleLiveEvent;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.entity.CategoriesBean;
import com.norrenia.liveshop.entity.LiveInfoBean;
import com.norrenia.liveshop.ui.fragment.AllCategoryFragment;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The live-shop main list: lives not ended, the first recommended categories (the more button
 * shows when there are others) and past lives page by page.
 */
public class MainViewModel extends BaseViewModel {
    /**
     * Rows per request, both for the not-ended list and for each past-live page.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Most categories shown on the main screen. With 8 categories the first 6 show and the more
     * button appears; with exactly 6 the button stays hidden.
     */
    public static final int RECOMMEND_COUNT = 6;

    public ItemBinding<MainNotEndingItemViewModel> notEndingItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_main_not_ending);
    public ObservableList<MainNotEndingItemViewModel> notEndingObservableList = new ObservableArrayList<>();
    public ItemBinding<MainRecommendItemViewModel> recommendItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_all_category);
    public ObservableList<MainRecommendItemViewModel> recommendObservableList = new ObservableArrayList<>();
    public ItemBinding<MainLiveBackItemViewModel> liveBackItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_main_live_back);
    public ObservableList<MainLiveBackItemViewModel> liveBackObservableList = new ObservableArrayList<>();
    public ObservableField<Boolean> isShowMoRecommend = new ObservableField<>(false);
    public UiChangeObservable uc = new UiChangeObservable();
    /**
     * Last past-live page loaded successfully. It changes only in getLiveBack's success callback,
     * so a failed load-more leaves it as it was and the next attempt asks for the same page again.
     */
    private int page = 1;

    public BindingCommand moreRecommandClick = new BindingCommand(() -> startContainerActivity(AllCategoryFragment.class, null));
    public BindingCommand onRefreshCommand = new BindingCommand(() -> initData());
    /**
     * With pages 1 and 2 loaded, page is 2 and this requests page 3.
     */
    public BindingCommand onLoadMoreCommand = new BindingCommand(() -> getLiveBack(page + 1));

    /**
     * One listener shared by every not-ended and past-live row, so a click in either list ends up
     * as the same goLiveRoom event.
     */
    private final MainLiveBackItemViewModel.OnItemClickListener onItemClickListener = entity -> uc.goLiveRoom.setValue(entity);

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void initData() {
        // Only the first PAGE_SIZE not-ended lives are fetched; this list has no paging.
        ApiHelper.getLiveShopApi().getShows("1,2", null, 1, PAGE_SIZE)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ArrayList<LiveInfoBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<LiveInfoBean> liveInfoBeans) {
                        notEndingObservableList.clear();
                        for (LiveInfoBean bean : liveInfoBeans) {
                            MainNotEndingItemViewModel item = new MainNotEndingItemViewModel(MainViewModel.this, bean);
                            item.setOnItemClickListener(onItemClickListener);
                            notEndingObservableList.add(item);
                        }
                    }
                });
        ApiHelper.getLiveShopApi().getCategories()
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ArrayList<CategoriesBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<CategoriesBean> categoriesBeans) {
                        recommendObservableList.clear();
                        // Stops at whichever comes first: the end of the reply or RECOMMEND_COUNT
                        // rows.
                        for (int i = 0; i < categoriesBeans.size() && i < RECOMMEND_COUNT; i++) {
                            recommendObservableList.add(new MainRecommendItemViewModel(MainViewModel.this, categoriesBeans.get(i)));
                        }
                        isShowMoRecommend.set(categoriesBeans.size() > RECOMMEND_COUNT);
                    }
                });
        // Page 1 replaces the past-live list, and its reply ends the refresh indicator on both
        // success and failure.
        getLiveBack(1);
    }

    /** Page 1 replaces the past lives, a later page is appended; an empty page ends the list. */
    private void getLiveBack(int page) {
        ApiHelper.getLiveShopApi().getShows("3", null, page, PAGE_SIZE)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ArrayList<LiveInfoBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<LiveInfoBean> liveInfoBeans) {
                        MainViewModel.this.page = page;
                        // Page 1 comes from a refresh, so the old rows go and the refresh
                        // indicator stops before the new rows are added. A later page only reports
                        // whether it came back empty.
                        if (page == 1) {
                            liveBackObservableList.clear();
                            uc.finishRefreshing.call();
                        } else {
                            uc.finishLoadMore.setValue(liveInfoBeans.isEmpty());
                        }
                        for (LiveInfoBean bean : liveInfoBeans) {
                            MainLiveBackItemViewModel item = new MainLiveBackItemViewModel(MainViewModel.this, bean);
                            item.setOnItemClickListener(onItemClickListener);
                            liveBackObservableList.add(item);
                        }
                    }

                    // On failure the list is left unchanged. A failed later page sends false, so
                    // the view does not treat the list as finished.
                    @Override
                    protected void onError(com.norrenia.liveshop.core.http.exception.ApiException e) {
                        super.onError(e);
                        if (page == 1) {
                            uc.finishRefreshing.call();
                        } else {
                            uc.finishLoadMore.setValue(false);
                        }
                    }
                });
    }

    /**
     * Single-shot events the view observes to stop its refresh and load-more indicators and to
     * open a live room.
     */
    public class UiChangeObservable {
        public SingleLiveEvent finishRefreshing = new SingleLiveEvent();
        /** true when the page was empty: no more to load. */
        public SingleLiveEvent<Boolean> finishLoadMore = new SingleLiveEvent<>();
        public SingleLiveEvent<LiveInfoBean> goLiveRoom = new SingleLiveEvent<>();
    }
}
