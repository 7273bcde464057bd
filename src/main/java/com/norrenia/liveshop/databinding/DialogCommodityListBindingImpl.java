/*
 * Binds CommodityListViewModel to the commodity sheet. Setters and field-change callbacks mark
 * bits in mDirtyFlags under a lock and request a rebind. executeBindings then takes and clears the
 * bits and refreshes only the parts they select: the total-count text, the row adapter and, on a
 * full invalidation, the layout manager. Observed fields are registered by local id, 0 for count
 * and 1 for the list, so later changes to them set bits the same way.
 */
package com.norrenia.liveshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter;
import com.norrenia.liveshop.ui.viewmodel.CommodityListItemViewModel;
import com.norrenia.liveshop.ui.viewmodel.CommodityListViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binds CommodityListViewModel to the commodity sheet: the count and the list of rows.
 */
public class DialogCommodityListBindingImpl extends DialogCommodityListBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cancel image is found by id, at index 3; the three bound views at indexes 0 to
        // 2 are matched through their tags.
        sViewsWithIds.put(R.id.image_cancel, 3);
    }
    @NonNull
    private final View mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final RecyclerView mboundView2;
    // flag 0 (0x1L): viewModel.count; flag 1 (0x2L): viewModel.itemViewModels; flag 2 (0x4L): viewModel;
    // flag 3 (0x8L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogCommodityListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogCommodityListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares two observed fields, count and the item list, at local ids 0 and 1.
        super(bindingComponent, root, 2, (ImageView) bindings[3]);
        this.mboundView0 = (View) bindings[0];
        // Clears the tags that mapBindings matched on.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only the 0x8 bit set, which every block in executeBindings tests, so the first
        // pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            setViewModel((CommodityListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CommodityListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 is in the masks of both the count block and the list block, since each reads
            // its value through the view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 become bits 1L<<0 = 0x1 (count) and 1L<<1 = 0x2 (list); only
        // whole-object change notifications mark them dirty.
        if (localFieldId <= 1 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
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
            // Takes and clears the bits under the lock, so a change that arrives during binding
            // sets new bits for the next pass.
            mDirtyFlags = 0;
        }
        CommodityListViewModel viewModel = mViewModel;
        ObservableInt count = null;
        ObservableList<CommodityListItemViewModel> list = null;
        ItemBinding<CommodityListItemViewModel> itemBinding = null;
        if (viewModel != null) {
            count = viewModel.count;
            list = viewModel.itemViewModels;
            itemBinding = viewModel.itemBinding;
        }
        // Mask 0xd covers count, view model and invalidate; e.g. a count change alone (0x1)
        // rewrites the text and leaves the adapter untouched.
        if ((dirtyFlags & 0xdL) != 0) {
            // Moves the listener to the current ObservableInt, so a new view model's count is
            // watched instead of the old one's.
            updateRegistration(0, count);
            // With no view model, the count shown is 0.
            TextViewBindingAdapter.setText(this.mboundView1, "共" + (count == null ? 0 : count.get()) + "件商品");
        }
        if ((dirtyFlags & 0xeL) != 0) {
            updateRegistration(1, list);
            BindingRecyclerViewAdapters.setAdapter(this.mboundView2, itemBinding, list, null, null, null, null);
        }
        // The layout manager is set only when invalidateAll has run.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapter.setLayoutManager(this.mboundView2, LayoutManagers.linear());
        }
    }
}
