/*
 * Wraps one not-ended live for a row of the main list. The constructor stores the bean and works
 * out its state label once. The row's click forwards the bean to whatever listener the owner has
 * set, and does nothing while none is set.
 */
package com.norrenia.liveshop.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.base.ItemViewModel;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.entity.LiveInfoBean;

/**
 * Item for a live that has not ended: live now (state 2) or announced with its start time.
 */
public class MainNotEndingItemViewModel extends ItemViewModel<BaseViewModel> {
    public ObservableField<LiveInfoBean> entity = new ObservableField<>();
    public ObservableField<String> stateText = new ObservableField<>();
    private MainLiveBackItemViewModel.OnItemClickListener onItemClickListener;

    public MainNotEndingItemViewModel(@NonNull BaseViewModel viewModel, LiveInfoBean entity) {
        super(viewModel);
        this.entity.set(entity);
        // State 2 gives the fixed live label. Any other state gives the announcement prefix, a
        // space, then the bean's planned start time.
        stateText.set(entity.getState() == 2 ? "直播中" : "预告 " + entity.getPlan_start_time());
    }

    public BindingCommand itemClick = new BindingCommand(() -> {
        if (onItemClickListener != null) {
            onItemClickListener.onClick(entity.get());
        }
    });

    public void setOnItemClickListener(MainLiveBackItemViewModel.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
