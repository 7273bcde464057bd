/*
 * Binds AllCategoryViewModel to a refresh layout that wraps a category grid. Changes to the view
 * model, to the observed list or from invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits and resets the grid adapter, the refresh command or
 * the three-column layout manager, depending on which bits are set.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter;
import com.norrenia.liveshop.ui.viewmodel.AllCategoryViewModel;
import com.norrenia.liveshop.ui.viewmodel.MainRecommendItemViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binds AllCategoryViewModel to a refresh layout around a three-column grid of categories.
 */
public class FragmentAllCategoryBindingImpl extends FragmentAllCategoryBinding {
    @NonNull
    private final RecyclerView mboundView1;
    // flag 0 (0x1L): viewModel.allCategoryObservableList; flag 1 (0x2L): viewModel; flag 2 (0x4L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAllCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is needed: index 0 is the root SmartRefreshLayout and index 1 the grid's
        // RecyclerView, both matched by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FragmentAllCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed field, the category list, at local id 0.
        super(bindingComponent, root, 1, (SmartRefreshLayout) bindings[0]);
        this.mboundView1 = (RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 bit set, which is in all three masks, so the first pass binds
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AllCategoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AllCategoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the list is observed; a whole-list change notification sets 0x1.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AllCategoryViewModel viewModel = mViewModel;
        ObservableList<MainRecommendItemViewModel> list = null;
        ItemBinding<MainRecommendItemViewModel> itemBinding = null;
        BindingCommand onRefreshCommand = null;
        // Mask 0x7 holds every bit of the refresh block's mask 0x6, so onRefreshCommand is always
        // loaded here before it is used; a list change alone (0x1) resets the adapter but not the
        // refresh listener.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                list = viewModel.allCategoryObservableList;
                itemBinding = viewModel.allCategoryItemBinding;
                onRefreshCommand = viewModel.onRefreshCommand;
            }
            // Moves the list listener to the current view model's list, or drops it when there is
            // no view model.
            updateRegistration(0, list);
            BindingRecyclerViewAdapters.setAdapter(this.mboundView1, itemBinding, list, null, null, null, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Passes null as the second command; with no view model, both commands are null.
            com.norrenia.liveshop.core.binding.viewadapter.smartrefresh.ViewAdapter.onRefreshLoadMoreListener(this.refreshLayout, onRefreshCommand, null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Three columns, vertical and not reversed; set only when invalidateAll has run.
            ViewAdapter.setLayoutManager(this.mboundView1, LayoutManagers.grid(3, RecyclerView.VERTICAL, false));
        }
    }
}
