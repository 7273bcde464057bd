/*
 * Loads the commodities attached to one business and exposes them as item view models. Inside the
 * first request's map step, entries whose data has type "local" are swapped for full details
 * fetched by a second, blocking call, so the bound list only sees merged data. The two events are
 * public for the list's owner, such as CommodityListDialog, to observe.
 */
package com.norrenia.liveshop.ui.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.bus.event.SingleLiveEvent;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.core.utils.CollectionUtil;
import com.norrenia.liveshop.entity.CommodityListBean;
import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CommodityListViewModel extends BaseViewModel {

    public ObservableList<CommodityListItemViewModel> itemViewModels = new ObservableArrayList<>();
    public ItemBinding<CommodityListItemViewModel> itemBinding = ItemBinding.of(BR.viewModel, R.layout.item_commodity_list);
    /**
     * Holds the number of entries in the last response, or 0 when that list is null.
     */
    public ObservableInt count = new ObservableInt();

    public SingleLiveEvent<CommodityDetailsBean> goPurchaseEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<CommodityDetailsBean> goDetailsEvent = new SingleLiveEvent<>();

    public CommodityListViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void getData(long businessId, String businessType) {
        // The inner chain inside this map has no scheduler of its own, and the details request
        // uses Retrofit's blocking execute. So the merge runs to completion on the thread running
        // this map before the list is returned.
        ApiHelper.getLiveShopApi().getCommodities(businessId, businessType)
                .map(commodityListBeans -> {
                    // replace local commodities with their full details, fetched in one request
                    Observable.fromIterable(commodityListBeans)
                            .filter(commodityListBean -> commodityListBean.getData() != null && "local".equals(commodityListBean.getData().getType()))
                            .map(commodityListBean -> commodityListBean.getData().getId())
                            .distinct()
                            .toList()
                            .map(ids -> {
                                List<CommodityDetailsBean> commodityDetailsBeans = null;
                                // When there are no local entries, no request is made and the list
                                // is returned unchanged.
                                if (!CollectionUtil.isEmpty(ids)) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (Long id : ids) {
                                        stringBuilder.append(id);
                                        stringBuilder.append(",");
                                    }
                                    // Ids are joined with commas and the trailing comma is
                                    // dropped: ids 5 and 9 become "5,9," and then "5,9". The
                                    // distinct() above means each id is requested only once.
                                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                    // Retrofit's body() is null when the response is not
                                    // successful.
                                    commodityDetailsBeans = ApiHelper.getEshopApi().getCommodityMultiDetails(stringBuilder.toString()).execute().body();
                                }
                                return commodityDetailsBeans;
                            })
                            .subscribe(commodityDetailsBeans -> {
                                if (!CollectionUtil.isEmpty(commodityDetailsBeans)) {
                                    for (CommodityDetailsBean detailsBean : commodityDetailsBeans) {
                                        // Marking the details "local" keeps CommonHelper routing
                                        // them to the in-app details and purchase screens.
                                        detailsBean.setType("local");
                                        // Every list entry with a matching id gets the same
                                        // details object, so duplicate entries stay in step.
                                        for (CommodityListBean commodityListBean : commodityListBeans) {
                                            if (commodityListBean.getData() != null && detailsBean.getId() == commodityListBean.getData().getId()) {
                                                commodityListBean.setData(detailsBean);
                                            }
                                        }
                                    }
                                }
                            }, throwable -> {
                                // A failure here is only logged, and the outer request still
                                // returns the list with whatever entries were already merged.
                                throwable.printStackTrace();
                            });
                    return commodityListBeans;
                })
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<List<CommodityListBean>>() {
                    @Override
                    protected void onSuccess(List<CommodityListBean> commodityListBeans) {
                        count.set(commodityListBeans == null ? 0 : commodityListBeans.size());

                        itemViewModels.clear();

                        if (!CollectionUtil.isEmpty(commodityListBeans)) {
                            // The rows are built in a local list, which shadows the field (hence
                            // the qualified name below), and added with one addAll, so
                            // ObservableArrayList sends one range insert rather than one per item.
                            List<CommodityListItemViewModel> itemViewModels = new ArrayList<>();
                            for (int i = 0; i < commodityListBeans.size(); i++) {
                                // The third argument counts down: with 3 entries, the items get 3,
                                // 2 and 1.
                                itemViewModels.add(new CommodityListItemViewModel(CommodityListViewModel.this, commodityListBeans.get(i).getData(), commodityListBeans.size() - i));
                            }
                            CommodityListViewModel.this.itemViewModels.addAll(itemViewModels);
                        }
                    }
                });
    }
}
