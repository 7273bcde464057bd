/*
 * Shows a single quick word in a TextView that is also the root view, and attaches the item's
 * click command to that same view. The word ObservableField is watched as local field 0. Its
 * changes and setViewModel only set bits in mDirtyFlags. executeBindings later consumes those bits
 * to reset the text and, for view-model or invalidate-all bits, the click command.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.ui.viewmodel.QuickWordsItemViewModel;

/**
 * Binds one QuickWordsItemViewModel to a quick word: its text, click.
 */
public class ItemLiveRoomQuickwordsBindingImpl extends ItemLiveRoomQuickwordsBinding {
    @NonNull
    private final TextView mboundView0;
    // flag 0 (0x1L): viewModel.word; flag 1 (0x2L): viewModel; flag 2 (0x4L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLiveRoomQuickwordsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is only one bound view, because the root TextView is itself index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemLiveRoomQuickwordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls inside both masks used by executeBindings (0x7 and 0x6), so it alone
            // rebinds both text and click.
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
            setViewModel((QuickWordsItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable QuickWordsItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change to the word field marks 0x1, which reruns only the text block and leaves the
        // click command as it is.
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
        QuickWordsItemViewModel viewModel = mViewModel;
        ObservableField<String> viewModelWord = null;
        BindingCommand viewModelItemClick = null;
        // The bits of 0x6 are a subset of 0x7, so viewModelItemClick is always read in this block
        // before the click block can use it.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelWord = viewModel.word;
                viewModelItemClick = viewModel.itemClick;
            }
            updateRegistration(0, viewModelWord);
            // A null view model or field sets the text to null, and the null registration above
            // drops the old listener.
            TextViewBindingAdapter.setText(this.mboundView0, viewModelWord == null ? null : viewModelWord.get());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The click command is read only at rebind time, so replacing viewModel.itemClick
            // without setting the view model again is not picked up.
            com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false, 0L);
        }
    }
}
