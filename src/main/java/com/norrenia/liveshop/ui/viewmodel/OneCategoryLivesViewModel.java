/*
 * Shows every live of one category, in any state, under the category's cover image. initData must
 * be called with the category and the cover. It sets the cover at once, then fetches state filter
 * "1,2,3" for that category in one request of up to 50 rows, with no further pages. Each reply
 * replaces the list, and a row click posts the bean to goLiveRoom for the view to open the room.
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
import com.norrenia.liveshop.core.bus.event.SingleLiveEvent;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.entity.LiveInfoBean;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The lives of one category under its banner.
 */
public class OneCategoryLivesViewModel extends BaseViewModel {
    public ObservableField<String> coverUrl = new ObservableField<>();
    public ItemBinding<MainLiveBackItemViewModel> itemBinding = ItemBinding.of(BR.viewModel, R.layout.item_main_live_back);
    public ObservableList<MainLiveBackItemViewModel> observableList = new ObservableArrayList<>();
    public SingleLiveEvent<LiveInfoBean> goLiveRoom = new SingleLiveEvent<>();

    public OneCategoryLivesViewModel(@NonNull Application application) {
        super(application);
    }

    public void initData(String category, String coverUrl) {
        this.coverUrl.set(coverUrl);
        // Rows beyond the first 50 are never requested.
        ApiHelper.getLiveShopApi().getShows("1,2,3", category, 1, 50)
                .compose(Transformer.switchSchedulers(this))
                .subscribe(new CommonObserver<ArrayList<LiveInfoBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<LiveInfoBean> liveInfoBeans) {
                        observableList.clear();
                        for (LiveInfoBean bean : liveInfoBeans) {
                            MainLiveBackItemViewModel item = new MainLiveBackItemViewModel(OneCategoryLivesViewModel.this, bean);
                            // Each row gets its own listener, which posts to this view model's
                            // goLiveRoom.
                            item.setOnItemClickListener(entity -> goLiveRoom.setValue(entity));
                            observableList.add(item);
                        }
                    }
                });
    }
}
