/*
 * Exposes the commodity sheet's cancel image and a bindable CommodityListViewModel; subclasses
 * implement setViewModel to store the model and update the views.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.CommodityListViewModel;

public abstract class DialogCommodityListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageCancel;

    @Bindable
    protected CommodityListViewModel mViewModel;

    /**
     * The cancel view is final, so it is set here once; the rest of the arguments go to
     * ViewDataBinding.
     */
    protected DialogCommodityListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageCancel = imageCancel;
    }

    public abstract void setViewModel(@Nullable CommodityListViewModel viewModel);
}
