/*
 * Abstract binding for a not-ended live item that holds one @Bindable MainNotEndingItemViewModel;
 * the subclass implements setViewModel and decides how the value reaches the views.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.MainNotEndingItemViewModel;

public abstract class ItemMainNotEndingBinding extends ViewDataBinding {
    @Bindable
    protected MainNotEndingItemViewModel mViewModel;

    protected ItemMainNotEndingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable MainNotEndingItemViewModel viewModel);
}
