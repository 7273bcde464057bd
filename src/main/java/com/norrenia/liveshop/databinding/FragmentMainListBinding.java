/*
 * Declares the binding surface for a main list screen: a SmartRefreshLayout exposed as a public
 * final field, three @Bindable RecyclerView adapter slots and a @Bindable MainViewModel slot.
 * Subclasses implement the four setters, so how each value reaches the views is decided there.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.MainViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class FragmentMainListBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @Bindable
    protected BindingRecyclerViewAdapter mLiveBackAdapter;
    @Bindable
    protected BindingRecyclerViewAdapter mNotEndingAdapter;
    @Bindable
    protected BindingRecyclerViewAdapter mRecommendAdapter;
    @Bindable
    protected MainViewModel mViewModel;

    /**
     * refreshLayout is assigned once here and is final, so callers can keep the reference across
     * rebinds.
     */
    protected FragmentMainListBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
    }

    public abstract void setLiveBackAdapter(@Nullable BindingRecyclerViewAdapter liveBackAdapter);

    public abstract void setNotEndingAdapter(@Nullable BindingRecyclerViewAdapter notEndingAdapter);

    public abstract void setRecommendAdapter(@Nullable BindingRecyclerViewAdapter recommendAdapter);

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    /**
     * Returns mViewModel as it currently stands, which is null until a setter implementation
     * stores a value.
     */
    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
