/*
 * Shows one category's cover image above a list of lives taken from OneCategoryLivesViewModel.
 * setViewModel and the field-change callback only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * The cover ObservableField is watched as local field 0 and the item list as local field 1, so a
 * change to either arrives through onFieldChange without a new view model being set. The grid
 * layout manager is installed only on the invalidate-all bit.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter;
import com.norrenia.liveshop.ui.viewmodel.MainLiveBackItemViewModel;
import com.norrenia.liveshop.ui.viewmodel.OneCategoryLivesViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Binds OneCategoryLivesViewModel to the category's banner and its list of lives.
 */
public class FragmentOneCategoryLivesBindingImpl extends FragmentOneCategoryLivesBinding {
    @NonNull
    private final View mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final RecyclerView mboundView2;
    // flag 0 (0x1L): viewModel.coverUrl; flag 1 (0x2L): viewModel.observableList; flag 2 (0x4L): viewModel;
    // flag 3 (0x8L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentOneCategoryLivesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FragmentOneCategoryLivesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed up is the number of observable slots, matching the coverUrl and list
        // registrations at ids 0 and 1; mapBindings collected 3 views.
        super(bindingComponent, root, 2);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs last so that the first rebind sees every view field assigned; it also replaces the
        // all-ones starting value of mDirtyFlags with just the invalidate-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: bit 0x8 alone already matches every mask in
            // executeBindings (0xd, 0xe and 0x8), so other pending bits add nothing.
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
        // Only the viewModel variable is handled; returning false for any other id tells the
        // caller the variable was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((OneCategoryLivesViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable OneCategoryLivesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding's viewModel property, then schedules executeBindings;
        // the views themselves are not touched here.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the coverUrl and list registrations, and the shift maps them to bits 0x1
        // and 0x2. For example, a new cover URL arrives as id 0 and sets 0x1. Notifications for
        // any other field id are ignored and return false.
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
            // Taking and clearing the flags under the lock means a change that lands while the
            // views update sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OneCategoryLivesViewModel viewModel = mViewModel;
        ObservableField<String> coverUrl = null;
        ObservableList<MainLiveBackItemViewModel> list = null;
        ItemBinding<MainLiveBackItemViewModel> itemBinding = null;
        // With a null view model all three stay null: the image gets a null URI, the list adapter
        // is set up with a null list, and the null registrations drop the old listeners.
        if (viewModel != null) {
            coverUrl = viewModel.coverUrl;
            list = viewModel.observableList;
            itemBinding = viewModel.itemBinding;
        }
        // 0xd is coverUrl, viewModel and invalidate-all together, so a list-only change (0x2)
        // skips the image.
        if ((dirtyFlags & 0xdL) != 0) {
            updateRegistration(0, coverUrl);
            com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter.setImageUri(this.mboundView1, coverUrl == null ? null : coverUrl.get(), 0);
        }
        // 0xe is list, viewModel and invalidate-all together; itemBinding has no slot of its own,
        // so a replaced item binding is picked up only when one of these bits is set.
        if ((dirtyFlags & 0xeL) != 0) {
            updateRegistration(1, list);
            BindingRecyclerViewAdapters.setAdapter(this.mboundView2, itemBinding, list, null, null, null, null);
        }
        // Only the invalidate-all bit installs the layout manager, so setting a new view model
        // keeps the existing one.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewAdapter.setLayoutManager(this.mboundView2, LayoutManagers.grid(2, RecyclerView.VERTICAL, false));
        }
    }
}
