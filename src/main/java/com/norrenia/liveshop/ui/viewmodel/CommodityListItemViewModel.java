package com.norrenia.liveshop.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.norrenia.liveshop.core.base.ItemViewModel;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;

/**
 * A row of the commodity list: the commodity and its position; buy and the row itself hand the
 * commodity to the list's purchase and details events.
 */
public class CommodityListItemViewModel extends ItemViewModel<CommodityListViewModel> {
    public ObservableField<CommodityDetailsBean> entity = new ObservableField<>();
    public ObservableInt position = new ObservableInt();

    public CommodityListItemViewModel(@NonNull CommodityListViewModel viewModel, CommodityDetailsBean entity, int position) {
        super(viewModel);
        this.entity.set(entity);
        this.position.set(position);
    }

    public BindingCommand buyClick = new BindingCommand(() -> viewModel.goPurchaseEvent.setValue(entity.get()));

    public BindingCommand itemClick = new BindingCommand(() -> viewModel.goDetailsEvent.setValue(entity.get()));
}
