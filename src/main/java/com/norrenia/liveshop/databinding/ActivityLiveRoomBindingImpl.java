/*
 * Keeps the live room screen's views in step with a LiveRoomViewModel and two optional recycler
 * adapters, and copies what the user types in the message box back into the view model. Each
 * observable that the view model exposes has a local id from 0 to 18. A change to one of them
 * reaches onFieldChange and sets bit 1<<id in mDirtyFlags. The three setters set bits 0x80000,
 * 0x100000 and 0x200000, and invalidateAll sets 0x400000. A rebind then runs executeBindings,
 * which takes and clears the bits under the lock, re-reads the view model, moves the listeners
 * onto the current observables and writes only the views whose group of bits is dirty.
 */
package com.norrenia.liveshop.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.binding.viewadapter.recyclerview.LayoutManagers;
import com.norrenia.liveshop.core.binding.viewadapter.textview.TextViewAdapter;
import com.norrenia.liveshop.core.binding.viewadapter.view.ViewAdapter;
import com.norrenia.liveshop.core.utils.StringConvert;
import com.norrenia.liveshop.entity.LiveInfoDetailBean;
import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomMessageItemViewModel;
import com.norrenia.liveshop.ui.viewmodel.LiveRoomViewModel;
import com.norrenia.liveshop.ui.viewmodel.QuickWordsItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Bit layout used throughout: bits 0x1 to 0x40000 belong to the observable ids 0 to 18, 0x80000 to
 * the quick words adapter, 0x100000 to the message adapter, 0x200000 to the view model, and
 * 0x400000 to invalidateAll. Bits above 0x400000 appear only in the local copy inside
 * executeBindings.
 */
public class ActivityLiveRoomBindingImpl extends ActivityLiveRoomBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression. Each one is put at a fixed slot,
        // 38 to 48, of the 49-entry bindings array so the constructor can hand it to the base
        // class. Slots 0 to 37 are filled by mapBindings from the tags on the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userInfo, 38);
        sViewsWithIds.put(R.id.rl_head, 39);
        sViewsWithIds.put(R.id.top_container, 40);
        sViewsWithIds.put(R.id.noticeLayout, 41);
        sViewsWithIds.put(R.id.scrollNotice, 42);
        sViewsWithIds.put(R.id.bottom_container, 43);
        sViewsWithIds.put(R.id.gift_container, 44);
        sViewsWithIds.put(R.id.praiseBubble, 45);
        sViewsWithIds.put(R.id.btmEiteLl, 46);
        sViewsWithIds.put(R.id.live_end_hein, 47);
        sViewsWithIds.put(R.id.lottie_container, 48);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener messageEtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change in messageEt once the text watcher is attached in the first
        // executeBindings pass. It reads the current text and stores it in
        // viewModel.etMessageText, which keeps the view model in step with what the user types.
        @Override
        public void onChange() {
            // Inverse of viewModel.etMessageText.get()
            //         is viewModel.etMessageText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(messageEt);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.etMessageText
            androidx.databinding.ObservableField<java.lang.String> viewModelEtMessageText = null;
            // viewModel.etMessageText.set((java.lang.String) callbackArg_0)
            boolean viewModelEtMessageTextJavaLangObjectNull = false;
            // viewModel
            LiveRoomViewModel viewModel = mViewModel;



            // mViewModel is read once into a local so the checks and the write use the same
            // object. If there is no view model, or its etMessageText is null, the typed text
            // stays only in the EditText and nothing else happens.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEtMessageText = viewModel.etMessageText;

                viewModelEtMessageTextJavaLangObjectNull = (viewModelEtMessageText) != (null);
                if (viewModelEtMessageTextJavaLangObjectNull) {




                    // This set notifies local id 13, which marks bit 0x2000 and schedules a
                    // rebind. That pass writes the same string back to messageEt.
                    // TextViewBindingAdapter.setText leaves a view alone when its text already
                    // matches, so the round trip does not start another edit event or loop.
                    viewModelEtMessageText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    // One bit per observed field and variable, plus the bit set by invalidateAll().
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final TextView mboundView17;
    /**
     * Each mboundViewN field holds a view that has binding expressions but no id, and N is its
     * slot in the bindings array. For example, mboundView19 is bindings[19]; it shows the
     * commodity count and runs shopsClick when clicked.
     */
    @NonNull
    private final TextView mboundView19;
    @NonNull
    private final TextView mboundView20;
    @NonNull
    private final ImageButton mboundView21;
    @NonNull
    private final ImageButton mboundView22;
    @NonNull
    private final TextView mboundView24;
    @NonNull
    private final FrameLayout mboundView26;
    @NonNull
    private final TextView mboundView27;
    @NonNull
    private final ImageButton mboundView28;
    @NonNull
    private final TextView mboundView31;
    @NonNull
    private final ImageButton mboundView32;
    @NonNull
    private final ImageView mboundView33;
    @NonNull
    private final TextView mboundView35;
    @NonNull
    private final TextView mboundView36;
    @NonNull
    private final ImageButton mboundView37;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageButton mboundView5;
    @NonNull
    private final ImageView mboundView6;

    /**
     * mapBindings walks the inflated tree under root and fills a 49-slot array, one slot for each
     * bound or id-carrying view, using the tags on the bound views and the slots listed in
     * sViewsWithIds.
     */
    public ActivityLiveRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private ActivityLiveRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of local observable ids the base class must track listeners for. It
        // matches cases 0 to 18 in onFieldChange and the ids given to updateRegistration.
        super(bindingComponent, root, 19
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (com.norrenia.liveshop.ui.widget.ClearScreenLayout) bindings[0]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[44]
            , (android.widget.ImageView) bindings[9]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView) bindings[2]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[34]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView) bindings[15]
            , (android.widget.TextView) bindings[47]
            , (android.widget.FrameLayout) bindings[48]
            , (com.norrenia.videoijkplayer.media.IjkVideoView) bindings[1]
            , (android.widget.EditText) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.LinearLayout) bindings[41]
            , (com.norrenia.liveshop.ui.widget.PraiseBubble) bindings[45]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (android.widget.RelativeLayout) bindings[39]
            , (com.norrenia.liveshop.ui.widget.LiveScrollTextView) bindings[42]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[38]
            , (com.norrenia.liveshop.ui.widget.VideoController) bindings[25]
            );
        // Clears the binding tags that mapBindings used to find each view, leaving the tag slot
        // free for other code. The same step is repeated for every bound view below.
        this.anmLotteryView.setTag(null);
        this.anmPraiseView.setTag(null);
        this.btmAct.setTag(null);
        this.btnLiveRoomBooster.setTag(null);
        this.btnLiveRoomWxgroup.setTag(null);
        this.clearHint.setTag(null);
        this.clearLayout.setTag(null);
        this.floatCommodity.setTag(null);
        this.imagePlayback.setTag(null);
        this.ivHead.setTag(null);
        this.ivLiveEndHead.setTag(null);
        this.ivShopImg.setTag(null);
        this.mainVideo.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (ImageButton) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (ImageButton) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (FrameLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (ImageButton) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView31 = (TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (ImageButton) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (ImageView) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView35 = (TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (TextView) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (ImageButton) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.messageEt.setTag(null);
        this.messageRecycler.setTag(null);
        this.quickWords.setTag(null);
        this.tvCenterNotice.setTag(null);
        this.tvName.setTag(null);
        this.tvShopName.setTag(null);
        this.videoSeek.setTag(null);
        // Stores this binding as the root's tag so that the data binding library can later find
        // the binding from the root view.
        setRootTag(root);
        // Overwrites the all-ones starting value of mDirtyFlags with 0x400000 and schedules the
        // first pass. Because 0x400000 belongs to every group mask, that pass writes every view,
        // and it is the only bit that attaches the text watcher and the layout managers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x400000 already sits in every group mask, so
                // any other pending bits would add nothing to the next pass.
                mDirtyFlags = 0x400000L;
        }
        // Schedules executeBindings instead of running it at once, so several changes made
        // together are handled in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including a bit a setter raised before its scheduled pass has
            // run. The check is made under the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id from BR to its typed setter. A cast fails if the value has the
        // wrong type for that id.
        boolean variableSet = true;
        if (BR.quickWordsAdapter == variableId) {
            setQuickWordsAdapter((BindingRecyclerViewAdapter) variable);
        }
        else if (BR.messageAdapter == variableId) {
            setMessageAdapter((BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((LiveRoomViewModel) variable);
        }
        else {
            // Unknown ids leave the binding untouched and report false, so a caller can tell that
            // this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuickWordsAdapter(@Nullable BindingRecyclerViewAdapter QuickWordsAdapter) {
        // The field is written before the dirty bit. executeBindings reads the field only after it
        // has taken the bits, so a pass that sees 0x80000 also sees the new adapter.
        this.mQuickWordsAdapter = QuickWordsAdapter;
        synchronized(this) {
            // 0x80000 is part of mask 0x690000, so only the quick words recycler is set up again
            // with this adapter.
            mDirtyFlags |= 0x80000L;
        }
        // Tells anyone observing the binding object itself that this variable changed. This is
        // separate from the view refresh.
        notifyPropertyChanged(BR.quickWordsAdapter);
        super.requestRebind();
    }
    @Override
    public void setMessageAdapter(@Nullable BindingRecyclerViewAdapter MessageAdapter) {
        // Same order as the quick words setter. Bit 0x100000 is part of mask 0x700100 only, so
        // just the message recycler is rebound.
        this.mMessageAdapter = MessageAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.messageAdapter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable LiveRoomViewModel ViewModel) {
        // Bit 0x200000 is in every group mask, so a new view model, or null, causes every view to
        // be rewritten and every observable registration to move to the new model's fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a local id back to the observable registered under it in executeBindings, for
        // example id 13 to etMessageText and id 18 to entity. A true result makes the base class
        // schedule a rebind. An id outside 0 to 18 returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowCenterNotice((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowClearHint((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLotteryIsVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelCommodityPriceDrawable((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelIsShowWxgroup((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelStartTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelCommodity((androidx.databinding.ObservableField<CommodityDetailsBean>) object, fieldId);
            case 7 :
                return onChangeViewModelIsSubscription((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelMessageObservableList((ObservableList<LiveRoomMessageItemViewModel>) object, fieldId);
            case 9 :
                return onChangeViewModelIsPlayPraiseAnimation((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelCommodityIsVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelCenterNoticeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelPlayAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelEtMessageText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelLickCount((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 15 :
                return onChangeViewModelIsShowBooster((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeViewModelQuickWordsObservableList((ObservableList<QuickWordsItemViewModel>) object, fieldId);
            case 17 :
                return onChangeViewModelCommodityNum((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeViewModelEntity((androidx.databinding.ObservableField<LiveInfoDetailBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowCenterNotice(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowCenterNotice, int fieldId) {
        // Only a whole-value notification, fieldId BR._all, marks the bit. A notification for any
        // other field id returns false and does not trigger a rebind. Every handler below follows
        // the same rule, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowClearHint(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowClearHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLotteryIsVisible(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLotteryIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * This ObservableInt is not on the view model. It comes from the current commodity bean, and
     * executeBindings registers it under id 3. Its bit 0x8 shares mask 0x600048 with the commodity
     * bit, so a drawable change alone redraws only the price icon.
     */
    private boolean onChangeViewModelCommodityPriceDrawable(androidx.databinding.ObservableInt ViewModelCommodityPriceDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowWxgroup(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowWxgroup, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartTime(androidx.databinding.ObservableField<java.lang.String> ViewModelStartTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCommodity(androidx.databinding.ObservableField<CommodityDetailsBean> ViewModelCommodity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSubscription(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsSubscription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered on the message list itself, so changes reported for the list mark bit 0x100 and
     * lead to setAdapter being called again for messageRecycler.
     */
    private boolean onChangeViewModelMessageObservableList(ObservableList<LiveRoomMessageItemViewModel> ViewModelMessageObservableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPlayPraiseAnimation(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsPlayPraiseAnimation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCommodityIsVisible(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelCommodityIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCenterNoticeText(androidx.databinding.ObservableField<java.lang.String> ViewModelCenterNoticeText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayAddress(androidx.databinding.ObservableField<java.lang.String> ViewModelPlayAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires both for changes made in code and for edits sent back by the inverse listener on
     * messageEt. Either way, the pass rewrites the length counter and the EditText text.
     */
    private boolean onChangeViewModelEtMessageText(androidx.databinding.ObservableField<java.lang.String> ViewModelEtMessageText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLickCount(androidx.databinding.ObservableField<java.lang.Integer> ViewModelLickCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowBooster(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowBooster, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuickWordsObservableList(ObservableList<QuickWordsItemViewModel> ViewModelQuickWordsObservableList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCommodityNum(androidx.databinding.ObservableField<java.lang.Integer> ViewModelCommodityNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 drives the largest group: owner name and avatar, visitor count, state-based
     * visibility, the lottery margin, and, through mask 0x641000, the video player.
     */
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<LiveInfoDetailBean> ViewModelEntity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it reads from the view model into locals and moves listener
     * registrations. Then it writes the locals to views, one guarded group at a time, so each view
     * is touched only when one of its inputs changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while this pass is
        // running sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variable fields are read once into locals so that a setter running on another thread
        // cannot change them partway through the pass.
        BindingRecyclerViewAdapter quickWordsAdapter = mQuickWordsAdapter;
        BindingRecyclerViewAdapter messageAdapter = mMessageAdapter;
        // read viewModel
        LiveRoomViewModel viewModel = mViewModel;
        // These defaults (null, false, 0) are what reach the views when the view model or a field
        // is missing, because each write group below uses the locals whatever the view model held.
        Boolean viewModelIsShowCenterNoticeGet = null;
        boolean viewModelIsShowCenterNoticeGetNull = false;
        ItemBinding viewModelQuickWordsItemBinding = null;
        ObservableList viewModelQuickWordsObservableList = null;
        Boolean viewModelIsShowClearHintGet = null;
        boolean viewModelIsShowClearHintGetNull = false;
        Boolean viewModelLotteryIsVisibleGet = null;
        boolean viewModelLotteryIsVisibleGetNull = false;
        Boolean viewModelIsShowWxgroupGet = null;
        boolean viewModelIsShowWxgroupGetNull = false;
        ItemBinding viewModelMessageItemBinding = null;
        ObservableList viewModelMessageObservableList = null;
        String viewModelStartTimeGet = null;
        boolean viewModelStartTimeGetNull = false;
        String viewModelCommodityCoverUrl = null;
        String viewModelCommodityConversionPrice = null;
        String viewModelCommodityName = null;
        int viewModelCommodityPriceDrawableGet = 0;
        Drawable subscriptionBackground = null;
        Drawable topSubscriptionBackground = null;
        Boolean viewModelIsPlayPraiseAnimationGet = null;
        boolean viewModelIsPlayPraiseAnimationGetNull = false;
        Boolean viewModelCommodityIsVisibleGet = null;
        boolean viewModelCommodityIsVisibleGetNull = false;
        String viewModelCenterNoticeTextGet = null;
        boolean viewModelCenterNoticeTextGetNull = false;
        String viewModelPlayAddressGet = null;
        String viewModelEntityOwnerNickname = null;
        String viewModelEntityOwnerAvatarUrl = null;
        String viewModelEntityEndDuration = null;
        String visitorCountText = null;
        boolean isLiving = false;
        boolean isNotLiving = false;
        boolean isPlayback = false;
        boolean horizontalScreen = false;
        int lotteryMarginTop = 0;
        String viewModelEtMessageTextGet = null;
        String messageLengthText = null;
        String lickCountText = null;
        Boolean viewModelIsShowBoosterGet = null;
        boolean viewModelIsShowBoosterGetNull = false;
        Integer viewModelCommodityNumGet = null;
        boolean viewModelCommodityNumGetNull = false;
        BindingCommand viewModelShareClick = null;
        BindingCommand viewModelSendMessageClick = null;
        BindingCommand viewModelShopsClick = null;
        BindingCommand viewModelTopSubscriptionClick = null;
        BindingCommand viewModelLotteryClick = null;
        BindingCommand viewModelTvMessageClick = null;
        BindingCommand viewModelPraiseClick = null;
        BindingCommand viewModelCloseClick = null;
        BindingCommand viewModelWxGroupClick = null;
        BindingCommand viewModelFloatShopClick = null;
        BindingCommand viewModelSubscriptionClick = null;
        BindingCommand viewModelGiftClick = null;

        // 0x7fffff covers all 23 tracked bits. Only the higher branch bits, which cannot be set
        // yet, fall outside it.
        if ((dirtyFlags & 0x7fffffL) != 0) {


            // Click commands are plain fields, not observables. A new command placed on the same
            // view model therefore reaches the views only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x600000L) != 0) {

                    if (viewModel != null) {
                        viewModelShareClick = viewModel.shareClick;
                        viewModelSendMessageClick = viewModel.sendMessageClick;
                        viewModelShopsClick = viewModel.shopsClick;
                        viewModelTopSubscriptionClick = viewModel.topSubscriptionClick;
                        viewModelLotteryClick = viewModel.lotteryClick;
                        viewModelTvMessageClick = viewModel.tvMessageClick;
                        viewModelPraiseClick = viewModel.praiseClick;
                        viewModelCloseClick = viewModel.closeClick;
                        viewModelWxGroupClick = viewModel.wxGroupClick;
                        viewModelFloatShopClick = viewModel.floatShopClick;
                        viewModelSubscriptionClick = viewModel.subscriptionClick;
                        viewModelGiftClick = viewModel.giftClick;
                    }
            }
            // Each group mask is 0x600000, meaning view model replaced or full invalidate, ORed
            // with that observable's own bit. Here the extra bit is 0x1, for isShowCenterNotice.
            if ((dirtyFlags & 0x600001L) != 0) {
                    ObservableField<Boolean> viewModelIsShowCenterNotice = null;

                    if (viewModel != null) {
                        // read viewModel.isShowCenterNotice
                        viewModelIsShowCenterNotice = viewModel.isShowCenterNotice;
                    }
                    // Moves the listener for id 0 onto the current observable and replaces any
                    // earlier registration for that id. When the view model is absent, the
                    // argument is null.
                    updateRegistration(0, viewModelIsShowCenterNotice);


                    if (viewModelIsShowCenterNotice != null) {
                        // read viewModel.isShowCenterNotice.get()
                        viewModelIsShowCenterNoticeGet = viewModelIsShowCenterNotice.get();
                    }
                    // The bits set here record only whether the value was null, for this local
                    // pass. The write phase uses the saved null flag, not these bits, to choose
                    // false over the value.
                    viewModelIsShowCenterNoticeGetNull = viewModelIsShowCenterNoticeGet == null;
                    if (viewModelIsShowCenterNoticeGetNull) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
            }
            // The quick words mask also includes the adapter bit 0x80000, so a new adapter reads
            // the item binding and list again before setAdapter is called.
            if ((dirtyFlags & 0x690000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.quickWordsItemBinding
                        viewModelQuickWordsItemBinding = viewModel.quickWordsItemBinding;
                        // read viewModel.quickWordsObservableList
                        viewModelQuickWordsObservableList = viewModel.quickWordsObservableList;
                    }
                    // Registering the list itself means changes to the list mark bit 0x10000, and
                    // the quick words recycler is then given the list again.
                    updateRegistration(16, viewModelQuickWordsObservableList);
            }
            if ((dirtyFlags & 0x600002L) != 0) {
                    ObservableField<Boolean> viewModelIsShowClearHint = null;

                    if (viewModel != null) {
                        // read viewModel.isShowClearHint
                        viewModelIsShowClearHint = viewModel.isShowClearHint;
                    }
                    updateRegistration(1, viewModelIsShowClearHint);


                    if (viewModelIsShowClearHint != null) {
                        // read viewModel.isShowClearHint.get()
                        viewModelIsShowClearHintGet = viewModelIsShowClearHint.get();
                    }
                    viewModelIsShowClearHintGetNull = viewModelIsShowClearHintGet == null;
                    if (viewModelIsShowClearHintGetNull) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
            }
            if ((dirtyFlags & 0x600004L) != 0) {
                    ObservableField<Boolean> viewModelLotteryIsVisible = null;

                    if (viewModel != null) {
                        // read viewModel.lotteryIsVisible
                        viewModelLotteryIsVisible = viewModel.lotteryIsVisible;
                    }
                    updateRegistration(2, viewModelLotteryIsVisible);


                    if (viewModelLotteryIsVisible != null) {
                        // read viewModel.lotteryIsVisible.get()
                        viewModelLotteryIsVisibleGet = viewModelLotteryIsVisible.get();
                    }
                    viewModelLotteryIsVisibleGetNull = viewModelLotteryIsVisibleGet == null;
                    if (viewModelLotteryIsVisibleGetNull) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
            }
            if ((dirtyFlags & 0x600010L) != 0) {
                    ObservableField<Boolean> viewModelIsShowWxgroup = null;

                    if (viewModel != null) {
                        // read viewModel.isShowWxgroup
                        viewModelIsShowWxgroup = viewModel.isShowWxgroup;
                    }
                    updateRegistration(4, viewModelIsShowWxgroup);


                    if (viewModelIsShowWxgroup != null) {
                        // read viewModel.isShowWxgroup.get()
                        viewModelIsShowWxgroupGet = viewModelIsShowWxgroup.get();
                    }
                    viewModelIsShowWxgroupGetNull = viewModelIsShowWxgroupGet == null;
                    if (viewModelIsShowWxgroupGetNull) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
            }
            // The message group mask is 0x700100: view model, full invalidate, message adapter
            // 0x100000, or the message list 0x100.
            if ((dirtyFlags & 0x700100L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.messageItemBinding
                        viewModelMessageItemBinding = viewModel.messageItemBinding;
                        // read viewModel.messageObservableList
                        viewModelMessageObservableList = viewModel.messageObservableList;
                    }
                    updateRegistration(8, viewModelMessageObservableList);
            }
            if ((dirtyFlags & 0x600020L) != 0) {
                    ObservableField<String> viewModelStartTime = null;

                    if (viewModel != null) {
                        // read viewModel.startTime
                        viewModelStartTime = viewModel.startTime;
                    }
                    updateRegistration(5, viewModelStartTime);


                    if (viewModelStartTime != null) {
                        // read viewModel.startTime.get()
                        viewModelStartTimeGet = viewModelStartTime.get();
                    }
                    viewModelStartTimeGetNull = viewModelStartTimeGet == null;
                    if (viewModelStartTimeGetNull) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
            }
            // Mask 0x600048 joins the commodity bit 0x40 with the price drawable bit 0x8, because
            // the drawable observable has to be looked up again from whichever bean the commodity
            // currently holds.
            if ((dirtyFlags & 0x600048L) != 0) {
                    ObservableField<CommodityDetailsBean> viewModelCommodity = null;
                    CommodityDetailsBean viewModelCommodityGet = null;
                    ObservableInt viewModelCommodityPriceDrawable = null;

                    if (viewModel != null) {
                        // read viewModel.commodity
                        viewModelCommodity = viewModel.commodity;
                    }
                    // The commodity observable has to be registered first, because a new bean set
                    // into it must also move the nested id 3 registration below.
                    updateRegistration(6, viewModelCommodity);


                    if (viewModelCommodity != null) {
                        // read viewModel.commodity.get()
                        viewModelCommodityGet = viewModelCommodity.get();
                    }
                    // Cover, price text and name are re-read only when the commodity or the view
                    // model changed. A change to the price drawable alone leaves these locals
                    // null, and their write group, mask 0x600040, does not run in that case.
                    if ((dirtyFlags & 0x600040L) != 0 && viewModelCommodityGet != null) {
                        viewModelCommodityCoverUrl = viewModelCommodityGet.getCoverUrl();
                        viewModelCommodityConversionPrice = viewModelCommodityGet.getConversionPrice();
                        viewModelCommodityName = viewModelCommodityGet.getName();
                    }
                    if (viewModelCommodityGet != null) {
                        // read viewModel.commodity.get().getPriceDrawable()
                        viewModelCommodityPriceDrawable = viewModelCommodityGet.getPriceDrawable();
                    }
                    // Registers the current bean's priceDrawable under id 3, or passes null when
                    // there is no bean. This way a later change to the drawable id marks bit 0x8.
                    updateRegistration(3, viewModelCommodityPriceDrawable);
                    if (viewModelCommodityPriceDrawable != null) {
                        // With no commodity, or no drawable observable, the id stays 0 and that
                        // value is passed to setDrawableLeft.
                        viewModelCommodityPriceDrawableGet = viewModelCommodityPriceDrawable.get();
                    }
            }
            if ((dirtyFlags & 0x600080L) != 0) {
                    ObservableField<Boolean> viewModelIsSubscription = null;

                    if (viewModel != null) {
                        // read viewModel.isSubscription
                        viewModelIsSubscription = viewModel.isSubscription;
                    }
                    updateRegistration(7, viewModelIsSubscription);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSubscription.get())
                    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubscriptionGet = ViewDataBinding.safeUnbox(viewModelIsSubscription != null ? viewModelIsSubscription.get() : null);
                if((dirtyFlags & 0x600080L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubscriptionGet) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                // One flag picks two drawables. The top button mboundView5 gets
                // btn_top_subscription_no or btn_top_subscription_y, and mboundView28 gets
                // btn_subscription_n or btn_subscription_y.
                if((!androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubscriptionGet)) {
                    topSubscriptionBackground = getDrawableFromResource(mboundView5, R.drawable.btn_top_subscription_no);
                }
                else {
                    topSubscriptionBackground = getDrawableFromResource(mboundView5, R.drawable.btn_top_subscription_y);
                }
                if((!androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubscriptionGet)) {
                    subscriptionBackground = getDrawableFromResource(mboundView28, R.drawable.btn_subscription_n);
                }
                else {
                    subscriptionBackground = getDrawableFromResource(mboundView28, R.drawable.btn_subscription_y);
                }
            }
            // isPlayPraiseAnimation has bit 0x200. A null value becomes false at the write step,
            // and false is what playAnimation then receives.
            if ((dirtyFlags & 0x600200L) != 0) {
                    ObservableField<Boolean> viewModelIsPlayPraiseAnimation = null;

                    if (viewModel != null) {
                        // read viewModel.isPlayPraiseAnimation
                        viewModelIsPlayPraiseAnimation = viewModel.isPlayPraiseAnimation;
                    }
                    updateRegistration(9, viewModelIsPlayPraiseAnimation);


                    if (viewModelIsPlayPraiseAnimation != null) {
                        // read viewModel.isPlayPraiseAnimation.get()
                        viewModelIsPlayPraiseAnimationGet = viewModelIsPlayPraiseAnimation.get();
                    }
                    viewModelIsPlayPraiseAnimationGetNull = viewModelIsPlayPraiseAnimationGet == null;
                    if (viewModelIsPlayPraiseAnimationGetNull) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
            }
            if ((dirtyFlags & 0x600400L) != 0) {
                    ObservableField<Boolean> viewModelCommodityIsVisible = null;

                    if (viewModel != null) {
                        // read viewModel.commodityIsVisible
                        viewModelCommodityIsVisible = viewModel.commodityIsVisible;
                    }
                    updateRegistration(10, viewModelCommodityIsVisible);


                    if (viewModelCommodityIsVisible != null) {
                        // read viewModel.commodityIsVisible.get()
                        viewModelCommodityIsVisibleGet = viewModelCommodityIsVisible.get();
                    }
                    viewModelCommodityIsVisibleGetNull = viewModelCommodityIsVisibleGet == null;
                    if (viewModelCommodityIsVisibleGetNull) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
            }
            if ((dirtyFlags & 0x600800L) != 0) {
                    ObservableField<String> viewModelCenterNoticeText = null;

                    if (viewModel != null) {
                        // read viewModel.centerNoticeText
                        viewModelCenterNoticeText = viewModel.centerNoticeText;
                    }
                    updateRegistration(11, viewModelCenterNoticeText);


                    if (viewModelCenterNoticeText != null) {
                        // read viewModel.centerNoticeText.get()
                        viewModelCenterNoticeTextGet = viewModelCenterNoticeText.get();
                    }
                    viewModelCenterNoticeTextGetNull = viewModelCenterNoticeTextGet == null;
                    if (viewModelCenterNoticeTextGetNull) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
            }
            // Mask 0x641000 joins playAddress 0x1000 with entity 0x40000. The video view needs the
            // address from one and the screen orientation from the other, so a change to either
            // re-reads both.
            if ((dirtyFlags & 0x641000L) != 0) {
                    ObservableField<String> viewModelPlayAddress = null;
                    ObservableField<LiveInfoDetailBean> viewModelEntity = null;
                    LiveInfoDetailBean viewModelEntityGet = null;

                    if (viewModel != null) {
                        // read viewModel.playAddress
                        viewModelPlayAddress = viewModel.playAddress;
                        // read viewModel.entity
                        viewModelEntity = viewModel.entity;
                    }
                    updateRegistration(12, viewModelPlayAddress);
                    updateRegistration(18, viewModelEntity);


                    if (viewModelPlayAddress != null) {
                        // read viewModel.playAddress.get()
                        viewModelPlayAddressGet = viewModelPlayAddress.get();
                    }
                    if (viewModelEntity != null) {
                        // read viewModel.entity.get()
                        viewModelEntityGet = viewModelEntity.get();
                    }
                // The entity-only values are computed only when entity or the view model changed.
                // A change to the play address alone skips them, and their write group, mask
                // 0x640000, does not run either.
                if ((dirtyFlags & 0x640000L) != 0) {
                    int viewModelEntityState = 0;
                    int viewModelEntityCurrentVisitorCount = 0;
                    // With no entity, state stays 0 and the visitor count stays 0. State 0 makes
                    // isLiving false, isNotLiving true and isPlayback false, and the name, avatar
                    // and duration stay null.
                    if (viewModelEntityGet != null) {
                        viewModelEntityOwnerNickname = viewModelEntityGet.getOwner_nickname();
                        viewModelEntityState = viewModelEntityGet.getState();
                        viewModelEntityEndDuration = viewModelEntityGet.getEndDuration();
                        viewModelEntityCurrentVisitorCount = viewModelEntityGet.getCurrent_visitor_count();
                        viewModelEntityOwnerAvatarUrl = viewModelEntityGet.getOwner_avatar_url();
                    }
                    // state 1 is live, state 3 is playback
                    isLiving = viewModelEntityState == 1;
                    isNotLiving = viewModelEntityState != 1;
                    isPlayback = viewModelEntityState == 3;
                    // The formatting of the visitor count is left to
                    // StringConvert.convertTagFeedList. Its result goes straight into mboundView4.
                    visitorCountText = StringConvert.convertTagFeedList(viewModelEntityCurrentVisitorCount);
                }

                // horizontalScreen is read whenever this block runs, including for a
                // play-address-only change, so setVideo always gets the current orientation rather
                // than the default false.
                if (viewModelEntityGet != null) {
                    // read viewModel.entity.get().isHorizontalScreen()
                    horizontalScreen = viewModelEntityGet.isHorizontalScreen();
                }
                if((dirtyFlags & 0x640000L) != 0) {
                    if(horizontalScreen) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                // Example: if the entity reports isHorizontalScreen() true, lotteryMarginTop is
                // 222. If it reports false, or there is no entity, the value is 10. The number is
                // then passed to layoutMarginTop for anmLotteryView.
                if ((dirtyFlags & 0x640000L) != 0) {
                    // read viewModel.entity.get().isHorizontalScreen() ? 222 : 10
                    lotteryMarginTop = ((horizontalScreen) ? (222) : (10));
                }
            }
            if ((dirtyFlags & 0x602000L) != 0) {
                    ObservableField<String> viewModelEtMessageText = null;
                    int viewModelEtMessageTextLength = 0;

                    if (viewModel != null) {
                        // read viewModel.etMessageText
                        viewModelEtMessageText = viewModel.etMessageText;
                    }
                    updateRegistration(13, viewModelEtMessageText);


                    if (viewModelEtMessageText != null) {
                        // read viewModel.etMessageText.get()
                        viewModelEtMessageTextGet = viewModelEtMessageText.get();
                    }
                    // Example: the text "hello" gives length 5 and the counter "5/50". A null
                    // text, or no view model, gives "0/50".
                    if (viewModelEtMessageTextGet != null) {
                        viewModelEtMessageTextLength = viewModelEtMessageTextGet.length();
                    }


                    // read (viewModel.etMessageText.get().length())+("/50")
                    messageLengthText = viewModelEtMessageTextLength + "/50";
            }
            if ((dirtyFlags & 0x604000L) != 0) {
                    ObservableField<Integer> viewModelLickCount = null;

                    if (viewModel != null) {
                        // read viewModel.lickCount
                        viewModelLickCount = viewModel.lickCount;
                    }
                    updateRegistration(14, viewModelLickCount);


                    // safeUnbox maps a null count, or a missing field, to 0 before
                    // StringConvert.convertFeedUgc formats it for mboundView24.
                    lickCountText = StringConvert.convertFeedUgc(ViewDataBinding.safeUnbox(viewModelLickCount != null ? viewModelLickCount.get() : null));
            }
            if ((dirtyFlags & 0x608000L) != 0) {
                    ObservableField<Boolean> viewModelIsShowBooster = null;

                    if (viewModel != null) {
                        // read viewModel.isShowBooster
                        viewModelIsShowBooster = viewModel.isShowBooster;
                    }
                    updateRegistration(15, viewModelIsShowBooster);


                    if (viewModelIsShowBooster != null) {
                        // read viewModel.isShowBooster.get()
                        viewModelIsShowBoosterGet = viewModelIsShowBooster.get();
                    }
                    viewModelIsShowBoosterGetNull = viewModelIsShowBoosterGet == null;
                    if (viewModelIsShowBoosterGetNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
            }
            if ((dirtyFlags & 0x620000L) != 0) {
                    ObservableField<Integer> viewModelCommodityNum = null;

                    if (viewModel != null) {
                        // read viewModel.commodityNum
                        viewModelCommodityNum = viewModel.commodityNum;
                    }
                    updateRegistration(17, viewModelCommodityNum);


                    if (viewModelCommodityNum != null) {
                        // read viewModel.commodityNum.get()
                        viewModelCommodityNumGet = viewModelCommodityNum.get();
                    }
                    // Of the branch bits set in this pass, only 0x800000000, meaning the count is
                    // non-null, is tested later. It decides whether the count is turned into text.
                    viewModelCommodityNumGetNull = viewModelCommodityNumGet == null;
                    if (viewModelCommodityNumGetNull) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
            }
        }
        // batch finished

        String centerNoticeText = null;
        // A null notice text is shown as an empty string rather than passed on as null.
        if ((dirtyFlags & 0x600800L) != 0) {
            centerNoticeText = viewModelCenterNoticeTextGetNull ? "" : viewModelCenterNoticeTextGet;
        }
        boolean showBooster = false;
        // The null check protects the auto-unboxing below. A null Boolean keeps the false default
        // rather than throwing. The same pattern repeats for each flag that follows.
        if ((dirtyFlags & 0x608000L) != 0 && !viewModelIsShowBoosterGetNull) {
            showBooster = viewModelIsShowBoosterGet;
        }
        boolean playPraiseAnimation = false;
        if ((dirtyFlags & 0x600200L) != 0 && !viewModelIsPlayPraiseAnimationGetNull) {
            playPraiseAnimation = viewModelIsPlayPraiseAnimationGet;
        }
        boolean showLottery = false;
        if ((dirtyFlags & 0x600004L) != 0 && !viewModelLotteryIsVisibleGetNull) {
            showLottery = viewModelLotteryIsVisibleGet;
        }
        String startTimeText = null;
        if ((dirtyFlags & 0x600020L) != 0) {
            // As with the notice text, a null start time shows as "", which mboundView27 receives.
            startTimeText = viewModelStartTimeGetNull ? "" : viewModelStartTimeGet;
        }
        boolean showClearHint = false;
        if ((dirtyFlags & 0x600002L) != 0 && !viewModelIsShowClearHintGetNull) {
            showClearHint = viewModelIsShowClearHintGet;
        }
        String commodityNumText = null;
        // Example: commodityNum holding 7 sets branch bit 0x800000000, and the text becomes "7".
        // Holding null leaves that bit clear, and the step below puts "0" in its place.
        if ((dirtyFlags & 0x800000000L) != 0) {
            commodityNumText = String.valueOf(ViewDataBinding.safeUnbox(viewModelCommodityNumGet));
        }
        boolean showCenterNotice = false;
        if ((dirtyFlags & 0x600001L) != 0 && !viewModelIsShowCenterNoticeGetNull) {
            showCenterNotice = viewModelIsShowCenterNoticeGet;
        }
        boolean showCommodity = false;
        if ((dirtyFlags & 0x600400L) != 0 && !viewModelCommodityIsVisibleGetNull) {
            showCommodity = viewModelCommodityIsVisibleGet;
        }
        boolean showWxgroup = false;
        if ((dirtyFlags & 0x600010L) != 0 && !viewModelIsShowWxgroupGetNull) {
            showWxgroup = viewModelIsShowWxgroupGet;
        }
        // The count text is used only in the 0x620000 write group. Outside that group it is reset
        // to null, and inside it a null count is shown as "0".
        if ((dirtyFlags & 0x620000L) != 0) {
            if (viewModelCommodityNumGetNull) {
                commodityNumText = "0";
            }
        }
        else {
            commodityNumText = null;
        }

        // Example: entity state 3 hides mboundView26 and shows btmAct, mboundView24, mboundView4,
        // imagePlayback and videoSeek. State 1 shows mboundView26 and hides the other five.
        if ((dirtyFlags & 0x640000L) != 0) {
            ViewAdapter.layoutMarginTop(this.anmLotteryView, lotteryMarginTop);
            ViewAdapter.isVisible(this.btmAct, isNotLiving);
            ViewAdapter.isVisible(this.imagePlayback, isPlayback);
            // The owner avatar URL goes to three image views: ivHead, ivLiveEndHead and
            // mboundView33. Each call passes 0 as the last argument.
            com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivHead, viewModelEntityOwnerAvatarUrl, 0);
            com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivLiveEndHead, viewModelEntityOwnerAvatarUrl, 0);
            ViewAdapter.isVisible(this.mboundView24, isNotLiving);
            ViewAdapter.isVisible(this.mboundView26, isLiving);
            com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter.setImageUri(this.mboundView33, viewModelEntityOwnerAvatarUrl, 0);
            TextViewBindingAdapter.setText(this.mboundView35, viewModelEntityOwnerNickname);
            TextViewBindingAdapter.setText(this.mboundView36, viewModelEntityEndDuration);
            ViewAdapter.isVisible(this.mboundView4, isNotLiving);
            TextViewBindingAdapter.setText(this.mboundView4, visitorCountText);
            TextViewBindingAdapter.setText(this.tvName, viewModelEntityOwnerNickname);
            ViewAdapter.isVisible(this.videoSeek, isPlayback);
        }
        if ((dirtyFlags & 0x600004L) != 0) {
            // Runs after layoutMarginTop in the entity group above, so a pass that touches both
            // sets the margin on anmLotteryView before changing its visibility.
            ViewAdapter.slideVisible(this.anmLotteryView, showLottery, 1);
        }
        // Clicks are rebound only when the view model is replaced or the binding is invalidated.
        // Both mboundView37 and mboundView6 are wired to the same closeClick command.
        if ((dirtyFlags & 0x600000L) != 0) {
            ViewAdapter.onClickCommand(this.anmLotteryView, viewModelLotteryClick, false, 0L);
            // The praise animation is the only click binding here that passes 150 instead of 0 as
            // its last argument.
            ViewAdapter.onClickCommand(this.anmPraiseView, viewModelPraiseClick, false, 150L);
            ViewAdapter.onClickCommand(this.btnLiveRoomWxgroup, viewModelWxGroupClick, false, 0L);
            ViewAdapter.onClickCommand(this.floatCommodity, viewModelFloatShopClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView19, viewModelShopsClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView20, viewModelTvMessageClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView21, viewModelGiftClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView22, viewModelShareClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView28, viewModelSubscriptionClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView32, viewModelSendMessageClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView37, viewModelCloseClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView5, viewModelTopSubscriptionClick, false, 0L);
            ViewAdapter.onClickCommand(this.mboundView6, viewModelCloseClick, false, 0L);
        }
        if ((dirtyFlags & 0x600200L) != 0) {
            com.norrenia.liveshop.ui.binding.LottieAnimationView.ViewAdapter.playAnimation(this.anmPraiseView, playPraiseAnimation);
        }
        if ((dirtyFlags & 0x608000L) != 0) {
            // Each of the two buttons in the next two groups gets both an isVisible call and a
            // slideVisible call, driven by the same flag, and in that order.
            ViewAdapter.isVisible(this.btnLiveRoomBooster, showBooster);
            ViewAdapter.slideVisible(this.btnLiveRoomBooster, showBooster, 0);
        }
        if ((dirtyFlags & 0x600010L) != 0) {
            ViewAdapter.isVisible(this.btnLiveRoomWxgroup, showWxgroup);
            ViewAdapter.slideVisible(this.btnLiveRoomWxgroup, showWxgroup, 0);
        }
        if ((dirtyFlags & 0x600002L) != 0) {
            ViewAdapter.isVisible(this.clearHint, showClearHint);
        }
        if ((dirtyFlags & 0x600400L) != 0) {
            // A null commodityIsVisible value was turned into false earlier, so floatCommodity is
            // given false in that case.
            ViewAdapter.scaleVisible(this.floatCommodity, showCommodity);
        }
        if ((dirtyFlags & 0x600040L) != 0) {
            // When the commodity is null, or the view model is missing, all three values are null,
            // and null is what the image and text calls receive.
            com.norrenia.liveshop.core.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivShopImg, viewModelCommodityCoverUrl, 0);
            TextViewBindingAdapter.setText(this.mboundView17, viewModelCommodityConversionPrice);
            TextViewBindingAdapter.setText(this.tvShopName, viewModelCommodityName);
        }
        if ((dirtyFlags & 0x641000L) != 0) {
            // Runs when the play address, the entity or the view model changes, and passes the
            // address together with the orientation read from the entity.
            com.norrenia.liveshop.ui.binding.IjkVideo.ViewAdapter.setVideo(this.mainVideo, viewModelPlayAddressGet, horizontalScreen);
        }
        if ((dirtyFlags & 0x600048L) != 0) {
            // Shares mboundView17 with the price text set in the 0x600040 group. Only this call
            // runs when the drawable bit 0x8 changes by itself.
            TextViewAdapter.setDrawableLeft(this.mboundView17, viewModelCommodityPriceDrawableGet);
        }
        if ((dirtyFlags & 0x620000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView19, commodityNumText);
        }
        if ((dirtyFlags & 0x604000L) != 0) {
            // mboundView24 gets its text from lickCount here, while its visibility comes from the
            // entity group, so the two can be updated in different passes.
            TextViewBindingAdapter.setText(this.mboundView24, lickCountText);
        }
        if ((dirtyFlags & 0x600020L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView27, startTimeText);
        }
        if ((dirtyFlags & 0x600080L) != 0) {
            // Both subscription backgrounds come from the single isSubscription flag worked out
            // earlier, so they always change together.
            ViewBindingAdapter.setBackground(this.mboundView28, subscriptionBackground);
            ViewBindingAdapter.setBackground(this.mboundView5, topSubscriptionBackground);
        }
        if ((dirtyFlags & 0x602000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView31, messageLengthText);
            // Also writes back text that came from the user. TextViewBindingAdapter.setText leaves
            // the view unchanged when the text already matches, which keeps the cursor in place.
            TextViewBindingAdapter.setText(this.messageEt, viewModelEtMessageTextGet);
        }
        // 0x400000 is set only by invalidateAll, which the constructor calls. The text watcher and
        // both layout managers are attached on that first pass, not on every view model change.
        if ((dirtyFlags & 0x400000L) != 0) {
            // Only the inverse listener is passed. The before, on and after text callbacks are
            // null, so edits are reported only through messageEtandroidTextAttrChanged.
            TextViewBindingAdapter.setTextWatcher(this.messageEt,
            (TextViewBindingAdapter.BeforeTextChanged) null,
            (TextViewBindingAdapter.OnTextChanged) null,
            (TextViewBindingAdapter.AfterTextChanged) null,
            messageEtandroidTextAttrChanged);
            // The message list gets a vertical linear manager with the flag true, and the quick
            // words list gets a horizontal one with the flag false.
            com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter.setLayoutManager(this.messageRecycler, LayoutManagers.linear(LinearLayoutManager.VERTICAL, true));
            com.norrenia.liveshop.core.binding.viewadapter.recyclerview.ViewAdapter.setLayoutManager(this.quickWords, LayoutManagers.linear(LinearLayoutManager.HORIZONTAL, false));
        }
        if ((dirtyFlags & 0x700100L) != 0) {
            // The adapter passed in may be null. The item ids, view holder factory and diff config
            // are always null here, so only the item binding, the list and the adapter differ
            // between calls.
            BindingRecyclerViewAdapters.setAdapter(this.messageRecycler, viewModelMessageItemBinding, viewModelMessageObservableList, messageAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null, (AsyncDifferConfig) null);
        }
        if ((dirtyFlags & 0x690000L) != 0) {
            // Runs again when the quick words list or its item binding changes, when the adapter
            // variable or view model changes, or on a full invalidate, as set by mask 0x690000.
            BindingRecyclerViewAdapters.setAdapter(this.quickWords, viewModelQuickWordsItemBinding, viewModelQuickWordsObservableList, quickWordsAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null, (AsyncDifferConfig) null);
        }
        if ((dirtyFlags & 0x600800L) != 0) {
            // The text is written before the visibility group below, so when both groups are dirty
            // in one pass, the notice already holds its new text before slideVisible runs.
            TextViewBindingAdapter.setText(this.tvCenterNotice, centerNoticeText);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            // A null isShowCenterNotice value, or a missing view model, gives false here, and that
            // false is what slideVisible receives.
            ViewAdapter.slideVisible(this.tvCenterNotice, showCenterNotice, 0);
        }
    }
}
