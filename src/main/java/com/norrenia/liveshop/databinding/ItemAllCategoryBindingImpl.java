/*
 * Renders one category cell from MainRecommendItemViewModel: the entity's icon URL goes to the
 * image, its name to the text, and the item's click command to the root view. Setting the view
 * model or changing the watched entity field only marks bits in mDirtyFlags. executeBindings later
 * reads and clears those bits and redoes the affected views. The entity ObservableField is the
 * only registered observable, at local field 0.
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
import com.norrenia.liveshop.entity.CategoriesBean;
import com.norrenia.liveshop.ui.viewmodel.MainRecommendItemViewModel;

/**
 * Binds one MainRecommendItemViewModel to a category cell: icon, name, click.
 */
public class ItemAllCategoryBindingImpl extends ItemAllCategoryBinding {
    @NonNull
    private final View mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // flag 0 (0x1L): viewModel.entity; flag 1 (0x2L): viewModel; flag 2 (0x4L): invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemAllCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemAllCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single observable slot, used for the entity field; the 3 given to mapBindings
        // is the number of bound views.
        super(bindingComponent, root, 1);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Called after every view field is set so that the first rebind can use them; it also
        // replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: bit 0x4 alone already matches both masks in executeBindings (0x7
            // and 0x6), so other pending bits add nothing.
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
            setViewModel((MainRecommendItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MainRecommendItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value notifications from the entity field count. A change there marks 0x1,
        // which reruns the icon and name but not the click setup, because 0x6 excludes 0x1.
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
        MainRecommendItemViewModel viewModel = mViewModel;
        ObservableField<CategoriesBean> viewModelEntity = null;
        CategoriesBean viewModelEntityGet = null;
        String iconUrl = null;
        String name = null;
        BindingCommand viewModelItemClick = null;
        // 0x7 covers entity, viewModel and invalidate-all. Every bit in 0x6 is also in 0x7, so
        // viewModelItemClick has always been read by the time the click block below runs.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelEntity = viewModel.entity;
                viewModelItemClick = viewModel.itemClick;
            }
            // The listener is registered before the value is read, so it tracks the current field;
            // passing null when the view model is null drops any old listener.
            updateRegistration(0, viewModelEntity);
            if (viewModelEntity != null) {
                viewModelEntityGet = viewModelEntity.get();
            }
            // A null view model, field or bean leaves icon and name null, and those nulls are
            // still passed to both adapters rather than being skipped.
            if (viewModelEntityGet != null) {
                iconUrl = viewModelEntityGet.getIcon_url();
                name = viewModelEntityGet.getName();
            }
            ViewAdapter.setImageUri(this.mboundView1, iconUrl, 0);
            TextViewBindingAdapter.setText(this.mboundView2, name);
        }
        // Runs only on a new view model or on invalidate-all; an entity change does not rebind the
        // click.
        if ((dirtyFlags & 0x6L) != 0) {
            com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false, 0L);
        }
    }
}
