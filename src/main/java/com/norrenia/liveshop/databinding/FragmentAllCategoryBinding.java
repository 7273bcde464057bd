/*
 * Exposes the category page's SmartRefreshLayout and a bindable AllCategoryViewModel; subclasses
 * implement setViewModel to store the model and rebind.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.AllCategoryViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentAllCategoryBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @Bindable
    protected AllCategoryViewModel mViewModel;

    /**
     * refreshLayout is final, so this constructor is the only place it is set.
     */
    protected FragmentAllCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable AllCategoryViewModel viewModel);
}
