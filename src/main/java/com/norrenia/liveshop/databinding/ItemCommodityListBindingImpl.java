/*
 * Binds a CommodityListItemViewModel to one commodity row, covering the thumbnail, name, price
 * with a left drawable, inventory text, position text and buy button. Three observables are
 * tracked: the entity field in slot 0, the position in slot 1, and the entity's priceDrawable in
 * slot 2. Setters and onFieldChange OR bits into mDirtyFlags under synchronized(this).
 * executeBindings copies and clears those bits, reads only what the matching masks require, and
 * writes the results to the views.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenia.liveshop.BR;

public class ItemCommodityListBindingImpl extends ItemCommodityListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemCommodityListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers seven views indexed 0 to 6. Five of them go to the superclass's
        // named fields, and this class keeps bindings[0] and bindings[2] as mboundView0 and
        // mboundView2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCommodityListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, which match local ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[6]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.buttonBuy.setTag(null);
        this.imageThumbnail.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.textInventories.setTag(null);
        this.textName.setTag(null);
        this.textPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is contained in every mask used below (0x1f, 0x1d, 0x19, 0x1a, 0x18), so
                // invalidateAll refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view-model id is accepted, and any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.norrenia.liveshop.ui.viewmodel.CommodityListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.norrenia.liveshop.ui.viewmodel.CommodityListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask, so a new view model rereads the entity, position, drawable and
            // both commands and re-registers all three observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case's id matches the slot given to updateRegistration for that observable, and any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEntity((androidx.databinding.ObservableField<com.norrenia.liveshop.entity.eshop.CommodityDetailsBean>) object, fieldId);
            case 1 :
                return onChangeViewModelPosition((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelEntityPriceDrawable((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<com.norrenia.liveshop.entity.eshop.CommodityDetailsBean> ViewModelEntity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 matches masks 0x1d and 0x19, so an entity change rereads every
                    // entity getter and re-registers the priceDrawable of the new entity.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPosition(androidx.databinding.ObservableInt ViewModelPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 falls only inside 0x1a, so a position change rewrites only
                    // mboundView2's text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEntityPriceDrawable(androidx.databinding.ObservableInt ViewModelEntityPriceDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Take dirtyFlags of 0x4: it matches 0x1d but not 0x19, 0x1a or 0x18. The
                    // entity is still read to reach priceDrawable, but only setDrawableLeft runs.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String saleButtonStr = null;
        androidx.databinding.ObservableField<com.norrenia.liveshop.entity.eshop.CommodityDetailsBean> viewModelEntity = null;
        int viewModelPosition = 0;
        androidx.databinding.ObservableInt viewModelPosition1 = null;
        com.norrenia.liveshop.entity.eshop.CommodityDetailsBean viewModelEntityGet = null;
        java.lang.String name = null;
        androidx.databinding.ObservableInt viewModelEntityPriceDrawable = null;
        java.lang.String entityConversionPrice = null;
        com.norrenia.liveshop.core.binding.command.BindingCommand viewModelBuyClick = null;
        com.norrenia.liveshop.ui.viewmodel.CommodityListItemViewModel viewModel = mViewModel;
        int viewModelEntityPriceDrawableGet = 0;
        java.lang.String positionToString = null;
        boolean entityIsSoldOut = false;
        java.lang.String inventoriesStr = null;
        java.lang.String coverUrl = null;
        com.norrenia.liveshop.core.binding.command.BindingCommand viewModelItemClick = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x1dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.entity
                        viewModelEntity = viewModel.entity;
                    }
                    // Re-registering slot 0 drops the listener on a previous view model's entity
                    // field, or clears it when the view model is null.
                    updateRegistration(0, viewModelEntity);


                    if (viewModelEntity != null) {
                        // read viewModel.entity.get()
                        viewModelEntityGet = viewModelEntity.get();
                    }
                // Mask 0x19 covers the entity, view model and invalidateAll bits but not 0x4, so a
                // change to the drawable alone skips these getters.
                if ((dirtyFlags & 0x19L) != 0) {

                        // With a null entity, entityIsSoldOut stays false and is negated to true,
                        // so buttonBuy is enabled with null text. Otherwise the button is enabled
                        // only when isSoldOut is false.
                        if (viewModelEntityGet != null) {
                            // read viewModel.entity.get().saleButtonStr
                            saleButtonStr = viewModelEntityGet.getSaleButtonStr();
                            // read viewModel.entity.get().name
                            name = viewModelEntityGet.getName();
                            // read viewModel.entity.get().inventoriesStr
                            inventoriesStr = viewModelEntityGet.getInventoriesStr();
                            // read viewModel.entity.get().coverUrl
                            coverUrl = viewModelEntityGet.getCoverUrl();
                            // read viewModel.entity.get().isSoldOut
                            entityIsSoldOut = viewModelEntityGet.isSoldOut();
                            // read viewModel.entity.get().conversionPrice
                            entityConversionPrice = viewModelEntityGet.getConversionPrice();
                        }


                        // read !viewModel.entity.get().isSoldOut
                        entityIsSoldOut = !entityIsSoldOut;
                }
                    if (viewModelEntityGet != null) {
                        // read viewModel.entity.get().priceDrawable
                        viewModelEntityPriceDrawable = viewModelEntityGet.getPriceDrawable();
                    }
                    // Slot 2 follows whichever priceDrawable the current entity returns. A null
                    // entity unregisters it and leaves the drawable value at 0.
                    updateRegistration(2, viewModelEntityPriceDrawable);


                    if (viewModelEntityPriceDrawable != null) {
                        // read viewModel.entity.get().priceDrawable.get()
                        viewModelEntityPriceDrawableGet = viewModelEntityPriceDrawable.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition1 = viewModel.position;
                    }
                    updateRegistration(1, viewModelPosition1);


                    // A null view model or position leaves the value at 0, so mboundView2 shows
                    // "0".
                    if (viewModelPosition1 != null) {
                        // read viewModel.position.get()
                        viewModelPosition = viewModelPosition1.get();
                    }


                    // read String.valueOf(viewModel.position.get())
                    positionToString = java.lang.String.valueOf(viewModelPosition);
            }
            // The click commands are not observable, so they are reread only on view-model
            // replacement (0x8) or invalidateAll (0x10).
            if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.buyClick
                        viewModelBuyClick = viewModel.buyClick;
                        // read viewModel.itemClick
                        viewModelItemClick = viewModel.itemClick;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonBuy, saleButtonStr);
            // This receives the negated sold-out flag, so a sold-out commodity disables the
            // button.
            this.buttonBuy.setEnabled(entityIsSoldOut);
            // The cover URL goes to the project's image adapter with 0 as its third argument, and
            // a null URL is passed through.
            com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter.setImageUri(this.imageThumbnail, coverUrl, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInventories, inventoriesStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPrice, entityConversionPrice);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter.onClickCommand(this.buttonBuy, viewModelBuyClick, false, 0L);
            // The item click is attached to the root layout mboundView0, while buyClick is
            // attached only to buttonBuy.
            com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false, 0L);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, positionToString);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // This runs whenever the entity, the drawable, the view model or invalidateAll
            // changed, and passes 0 when no drawable value was read.
            com.norrenia.liveshop.core.binding.viewadapter.textview.TextViewAdapter.setDrawableLeft(this.textPrice, viewModelEntityPriceDrawableGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.entity
        flag 1 (0x2L): viewModel.position
        flag 2 (0x4L): viewModel.entity.priceDrawable
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
