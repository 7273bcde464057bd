/*
 * Renders one past-live row from MainLiveBackItemViewModel. The entity bean's cover URL and title
 * feed the image and the first text, the typeText field feeds the second text, and the item's
 * click command goes to the root. Two ObservableFields are watched, entity as local field 0 and
 * typeText as local field 1; their changes and setViewModel only set bits in mDirtyFlags.
 * executeBindings later takes and clears the bits, rewrites all three content views when any bit
 * is set, and redoes the click only for view-model or invalidate-all.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter;
import com.norrenia.liveshop.entity.LiveInfoBean;
import com.norrenia.liveshop.ui.viewmodel.MainLiveBackItemViewModel;

/**
 * Binds one MainLiveBackItemViewModel to a past-live row: cover, title, type label, click.
 */
public class ItemMainLiveBackBindingImpl extends ItemMainLiveBackBinding {
    @NonNull
    private final View mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // flag 0 (0x1L): viewModel.entity; flag 1 (0x2L): viewModel.typeText; flag 2 (0x4L): viewModel;
    // flag 3 (0x8L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMainLiveBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemMainLiveBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots match the entity and typeText registrations; mapBindings found four
        // views.
        super(bindingComponent, root, 2);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside both 0xf and 0xc, so it alone rebinds every view.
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
            setViewModel((MainLiveBackItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MainLiveBackItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 map by shift to bits 0x1 and 0x2. For example, a typeText change arrives as
        // id 1 and sets 0x2.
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
            mDirtyFlags = 0;
        }
        MainLiveBackItemViewModel viewModel = mViewModel;
        ObservableField<LiveInfoBean> viewModelEntity = null;
        LiveInfoBean viewModelEntityGet = null;
        String coverUrl = null;
        String title = null;
        BindingCommand viewModelItemClick = null;
        ObservableField<String> viewModelTypetext = null;
        // Example: a change to typeText alone leaves 0x2, which passes 0xf, so cover, title and
        // type text are all set again though only one changed. Since 0x2 & 0xc is zero, the click
        // is untouched.
        if ((dirtyFlags & 0xfL) != 0) {
            if (viewModel != null) {
                viewModelEntity = viewModel.entity;
                viewModelItemClick = viewModel.itemClick;
                viewModelTypetext = viewModel.typeText;
            }
            // Both registrations run before any read, so each listener follows the fields of the
            // current view model, or is dropped when they are null.
            updateRegistration(0, viewModelEntity);
            updateRegistration(1, viewModelTypetext);
            if (viewModelEntity != null) {
                viewModelEntityGet = viewModelEntity.get();
            }
            // Cover and title come from the bean's current value; a null bean leaves both null,
            // and they are still passed on to the views.
            if (viewModelEntityGet != null) {
                coverUrl = viewModelEntityGet.getCover_url();
                title = viewModelEntityGet.getTitle();
            }
            ViewAdapter.setImageUri(this.mboundView1, coverUrl, 0);
            TextViewBindingAdapter.setText(this.mboundView2, title);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTypetext == null ? null : viewModelTypetext.get());
        }
        // 0xc is a subset of 0xf, so viewModelItemClick has been read above whenever this block
        // runs.
        if ((dirtyFlags & 0xcL) != 0) {
            com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false, 0L);
        }
    }
}
