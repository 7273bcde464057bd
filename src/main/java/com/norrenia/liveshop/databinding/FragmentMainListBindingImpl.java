/*
 * Binds a MainViewModel and three recycler adapters to a frame layout that holds a refresh layout,
 * three RecyclerViews and an ImageView. Each setter stores its value, ORs a bit into mDirtyFlags
 * and requests a rebind. The four observables read from the view model report changes through
 * onFieldChange, which sets their own bits. executeBindings takes a copy of the bits and clears
 * them under the lock, rereads only the view-model members whose masks match, re-registers the
 * observables, and then pushes the values into the views. All access to mDirtyFlags is guarded by
 * synchronized(this).
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenia.liveshop.BR;

public class FragmentMainListBindingImpl extends FragmentMainListBinding  {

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
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView5;

    public FragmentMainListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the six bound views under root into an array indexed 0 to 5, which
        // the private constructor casts to their widget types; with sIncludes and sViewsWithIds
        // both null, no included layouts or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMainListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, which onFieldChange and updateRegistration use
        // as local ids 0 to 3. bindings[1] goes to the superclass, which exposes it as
        // refreshLayout.
        super(bindingComponent, root, 4
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.recyclerview.widget.RecyclerView) bindings[5];
        this.mboundView5.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // This runs the first binding pass with the 0x100 bit set, which is the only case where
        // the layout managers are installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the initial all-ones value with exactly
                // 0x100. Every mask in executeBindings (0x1ff, 0x181, 0x1a2, 0x180, 0x1c4, 0x198)
                // contains 0x100, so this one bit refreshes every view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from the moment any setter or observable sets a bit until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.liveBackAdapter == variableId) {
            setLiveBackAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.notEndingAdapter == variableId) {
            setNotEndingAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.recommendAdapter == variableId) {
            setRecommendAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norrenia.liveshop.ui.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLiveBackAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter LiveBackAdapter) {
        this.mLiveBackAdapter = LiveBackAdapter;
        synchronized(this) {
            // Bit 0x10 falls only inside mask 0x198, so replacing this adapter re-runs only the
            // setAdapter call for mboundView5.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.liveBackAdapter);
        super.requestRebind();
    }
    @Override
    public void setNotEndingAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter NotEndingAdapter) {
        this.mNotEndingAdapter = NotEndingAdapter;
        synchronized(this) {
            // Bit 0x20 falls only inside mask 0x1a2, so only mboundView2 gets its adapter reset.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.notEndingAdapter);
        super.requestRebind();
    }
    @Override
    public void setRecommendAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter RecommendAdapter) {
        this.mRecommendAdapter = RecommendAdapter;
        synchronized(this) {
            // Bit 0x40 falls only inside mask 0x1c4, so only mboundView4 is affected.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.recommendAdapter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.norrenia.liveshop.ui.viewmodel.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every mask except the layout-manager check, so a new view model
            // rereads every member and moves all four registrations to its observables.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is isShowMoRecommend, 1 the
        // not-ending list, 2 the recommend list and 3 the live-back list. Any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowMoRecommend((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNotEndingObservableList((androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainNotEndingItemViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModelRecommendObservableList((androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainRecommendItemViewModel>) object, fieldId);
            case 3 :
                return onChangeViewModelLiveBackObservableList((androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainLiveBackItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowMoRecommend(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowMoRecommend, int fieldId) {
        // Only a change reported with fieldId BR._all sets bit 0x1. Any other fieldId returns
        // false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotEndingObservableList(androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainNotEndingItemViewModel> ViewModelNotEndingObservableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecommendObservableList(androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainRecommendItemViewModel> ViewModelRecommendObservableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLiveBackObservableList(androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainLiveBackItemViewModel> ViewModelLiveBackObservableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives while
            // bindings run sets a fresh bit for the next pass instead of being wiped out by this
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter liveBackAdapter = mLiveBackAdapter;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter notEndingAdapter = mNotEndingAdapter;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter recommendAdapter = mRecommendAdapter;
        com.norrenia.liveshop.ui.viewmodel.MainViewModel viewModel = mViewModel;
        int viewModelIsShowMoRecommendViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainNotEndingItemViewModel> viewModelNotEndingObservableList = null;
        androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainRecommendItemViewModel> viewModelRecommendObservableList = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.norrenia.liveshop.ui.viewmodel.MainNotEndingItemViewModel> viewModelNotEndingItemBinding = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.norrenia.liveshop.ui.viewmodel.MainRecommendItemViewModel> viewModelRecommendItemBinding = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsShowMoRecommend = null;
        java.lang.Boolean viewModelIsShowMoRecommendGet = null;
        androidx.databinding.ObservableList<com.norrenia.liveshop.ui.viewmodel.MainLiveBackItemViewModel> viewModelLiveBackObservableList = null;
        com.norrenia.liveshop.core.binding.command.BindingCommand viewModelOnLoadMoreCommand = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowMoRecommendGet = false;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.norrenia.liveshop.ui.viewmodel.MainLiveBackItemViewModel> viewModelLiveBackItemBinding = null;
        com.norrenia.liveshop.core.binding.command.BindingCommand viewModelMoreRecommandClick = null;
        com.norrenia.liveshop.core.binding.command.BindingCommand viewModelOnRefreshCommand = null;

        // 0x1ff covers bits 0 to 8, so if only the 0x200 or 0x400 bits were set, nothing would be
        // read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowMoRecommend
                        viewModelIsShowMoRecommend = viewModel.isShowMoRecommend;
                    }
                    // This moves slot 0's listener to the current field, or drops it when the view
                    // model is null, so a replaced view model's field no longer marks this binding
                    // dirty.
                    updateRegistration(0, viewModelIsShowMoRecommend);


                    // When either the view model or its field is null, the value stays null,
                    // safeUnbox yields false, and the ImageView ends up GONE.
                    if (viewModelIsShowMoRecommend != null) {
                        // read viewModel.isShowMoRecommend.get()
                        viewModelIsShowMoRecommendGet = viewModelIsShowMoRecommend.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowMoRecommend.get())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowMoRecommendGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowMoRecommendGet);
                // The 0x400 or 0x200 bit is set only in the local copy and records which branch
                // the visibility took; mDirtyFlags is not touched.
                if((dirtyFlags & 0x181L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowMoRecommendGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(viewModel.isShowMoRecommend.get()) ? View.VISIBLE : View.GONE
                    viewModelIsShowMoRecommendViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowMoRecommendGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x1a2 covers bit 1 (list changed), bit 5 (adapter), bit 7 (view model) and bit
            // 8 (invalidateAll).
            if ((dirtyFlags & 0x1a2L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.notEndingObservableList
                        viewModelNotEndingObservableList = viewModel.notEndingObservableList;
                        // read viewModel.notEndingItemBinding
                        viewModelNotEndingItemBinding = viewModel.notEndingItemBinding;
                    }
                    // A null view model registers null in slot 1, removing any listener left on a
                    // previous list.
                    updateRegistration(1, viewModelNotEndingObservableList);
            }
            // The three commands are not observable, so they are reread only when the view model
            // is replaced (0x80) or everything is invalidated (0x100).
            if ((dirtyFlags & 0x180L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.moreRecommandClick
                        viewModelMoreRecommandClick = viewModel.moreRecommandClick;
                        // read viewModel.onRefreshCommand
                        viewModelOnRefreshCommand = viewModel.onRefreshCommand;
                        // read viewModel.onLoadMoreCommand
                        viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                    }
            }
            // Mask 0x1c4 covers bit 2 (recommend list), bit 6 (recommendAdapter), bit 7 and bit 8.
            if ((dirtyFlags & 0x1c4L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.recommendItemBinding
                        viewModelRecommendItemBinding = viewModel.recommendItemBinding;
                        // read viewModel.recommendObservableList
                        viewModelRecommendObservableList = viewModel.recommendObservableList;
                    }
                    updateRegistration(2, viewModelRecommendObservableList);
            }
            // Mask 0x198 covers bit 3 (live-back list), bit 4 (liveBackAdapter), bit 7 and bit 8.
            // For example, setLiveBackAdapter alone gives 0x10, which matches only here and at the
            // final setAdapter call.
            if ((dirtyFlags & 0x198L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.liveBackObservableList
                        viewModelLiveBackObservableList = viewModel.liveBackObservableList;
                        // read viewModel.liveBackItemBinding
                        viewModelLiveBackItemBinding = viewModel.liveBackItemBinding;
                    }
                    updateRegistration(3, viewModelLiveBackObservableList);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

            // Gated by 0x100 alone, the layout managers are installed only by invalidateAll and
            // never again when the view model or adapters change. mboundView2 gets a linear
            // manager, and mboundView4 and mboundView5 get grids built with 3 and 2 as the first
            // argument.
            com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter.setLayoutManager(this.mboundView2, com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers.linear());
            com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter.setLayoutManager(this.mboundView4, com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers.grid(3, 1, false));
            com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter.setLayoutManager(this.mboundView5, com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers.grid(2, 1, false));
        }
        if ((dirtyFlags & 0x1a2L) != 0) {

            // An unset notEndingAdapter is passed as null, and any null item binding or list from
            // a missing view model is passed through as well.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView2, viewModelNotEndingItemBinding, viewModelNotEndingObservableList, notEndingAdapter, null, null, null);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The value is View.VISIBLE only when isShowMoRecommend holds true, and View.GONE for
            // false or null.
            this.mboundView3.setVisibility(viewModelIsShowMoRecommendViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView3, viewModelMoreRecommandClick, false, 0L);
            // The refresh and load-more commands are installed together, so replacing the view
            // model swaps both at once, possibly with null values.
            com.norrenia.liveshop.core.binding.viewadapter.smartrefresh.ViewAdapter.onRefreshLoadMoreListener(this.refreshLayout, viewModelOnRefreshCommand, viewModelOnLoadMoreCommand);
        }
        if ((dirtyFlags & 0x1c4L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView4, viewModelRecommendItemBinding, viewModelRecommendObservableList, recommendAdapter, null, null, null);
        }
        if ((dirtyFlags & 0x198L) != 0) {

            // Passing the list registered in slot 3 lets later list changes set bit 0x8 and reach
            // this call.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView5, viewModelLiveBackItemBinding, viewModelLiveBackObservableList, liveBackAdapter, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowMoRecommend
        flag 1 (0x2L): viewModel.notEndingObservableList
        flag 2 (0x4L): viewModel.recommendObservableList
        flag 3 (0x8L): viewModel.liveBackObservableList
        flag 4 (0x10L): liveBackAdapter
        flag 5 (0x20L): notEndingAdapter
        flag 6 (0x40L): recommendAdapter
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidateAll
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowMoRecommend.get())?View.VISIBLE:View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowMoRecommend.get())?View.VISIBLE:View.GONE
    flag mapping end*/
}
