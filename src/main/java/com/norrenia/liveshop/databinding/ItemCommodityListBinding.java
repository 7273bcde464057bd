/*
 * Abstract binding for a commodity list row. It exposes the row's buy button, thumbnail and three
 * text views as public final fields, and holds a @Bindable CommodityListItemViewModel slot whose
 * setter subclasses implement.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.CommodityListItemViewModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public abstract class ItemCommodityListBinding extends ViewDataBinding {
    @NonNull
    public final TextView buttonBuy;
    @NonNull
    public final QMUIRadiusImageView2 imageThumbnail;
    @NonNull
    public final TextView textInventories;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textPrice;

    @Bindable
    protected CommodityListItemViewModel mViewModel;

    /**
     * Each view reference is assigned once here and is final, so callers may cache it; the first
     * three parameters are passed straight to ViewDataBinding.
     */
    protected ItemCommodityListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buttonBuy,
                                       QMUIRadiusImageView2 imageThumbnail, TextView textInventories, TextView textName, TextView textPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBuy = buttonBuy;
        this.imageThumbnail = imageThumbnail;
        this.textInventories = textInventories;
        this.textName = textName;
        this.textPrice = textPrice;
    }

    public abstract void setViewModel(@Nullable CommodityListItemViewModel viewModel);
}
