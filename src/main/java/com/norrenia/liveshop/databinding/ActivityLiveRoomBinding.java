/*
 * Holds direct references to the live room layout's views and three bindable variables: the
 * message adapter, the quick-words adapter and LiveRoomViewModel. The constructor receives every
 * view once, after the base ViewDataBinding is built. Subclasses implement the three setters, and
 * getViewModel reads back the view model they store. Activity code can use a view field such as
 * mainVideo or messageEt without looking the view up by id.
 */
package com.norrenia.liveshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrenia.liveshop.ui.viewmodel.LiveRoomViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class ActivityLiveRoomBinding extends ViewDataBinding {
    /**
     * Every view field is final and marked NonNull, so callers may read it without a null check,
     * and it cannot be swapped for another view later.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView anmLotteryView;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView anmPraiseView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomContainer;
    @NonNull
    public final android.widget.LinearLayout btmAct;
    @NonNull
    public final android.widget.LinearLayout btmEiteLl;
    @NonNull
    public final android.widget.ImageButton btnLiveRoomBooster;
    @NonNull
    public final android.widget.ImageButton btnLiveRoomWxgroup;
    @NonNull
    public final android.widget.ImageView clearHint;
    @NonNull
    public final com.norrenia.liveshop.ui.widget.ClearScreenLayout clearLayout;
    @NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout floatCommodity;
    @NonNull
    public final android.widget.FrameLayout giftContainer;
    @NonNull
    public final android.widget.ImageView imagePlayback;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUIRadiusImageView ivHead;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 ivLiveEndHead;
    @NonNull
    public final com.qmuiteam.qmui.widget.QMUIRadiusImageView ivShopImg;
    @NonNull
    public final android.widget.TextView liveEndHein;
    @NonNull
    public final android.widget.FrameLayout lottieContainer;
    @NonNull
    public final com.norrenia.videoijkplayer.media.IjkVideoView mainVideo;
    @NonNull
    public final android.widget.EditText messageEt;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView messageRecycler;
    @NonNull
    public final android.widget.LinearLayout noticeLayout;
    @NonNull
    public final com.norrenia.liveshop.ui.widget.PraiseBubble praiseBubble;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView quickWords;
    @NonNull
    public final android.widget.RelativeLayout rlHead;
    @NonNull
    public final com.norrenia.liveshop.ui.widget.LiveScrollTextView scrollNotice;
    @NonNull
    public final android.widget.RelativeLayout topContainer;
    @NonNull
    public final android.widget.TextView tvCenterNotice;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvShopName;
    @NonNull
    public final android.widget.RelativeLayout userInfo;
    @NonNull
    public final com.norrenia.liveshop.ui.widget.VideoController videoSeek;

    /**
     * The adapters use the raw BindingRecyclerViewAdapter type, so an adapter of any item type can
     * be set; they stay null until a setter stores one.
     */
    @Bindable
    protected BindingRecyclerViewAdapter mMessageAdapter;
    @Bindable
    protected BindingRecyclerViewAdapter mQuickWordsAdapter;
    /**
     * Protected, so only subclasses assign it, through setViewModel; outside code reads it with
     * getViewModel.
     */
    @Bindable
    protected LiveRoomViewModel mViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The view parameters follow the field
     * order, so adding or removing a view means changing this list and its matching assignment
     * together, or a view would land in the wrong field.
     */
    protected ActivityLiveRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.airbnb.lottie.LottieAnimationView anmLotteryView, com.airbnb.lottie.LottieAnimationView anmPraiseView,
            androidx.constraintlayout.widget.ConstraintLayout bottomContainer, android.widget.LinearLayout btmAct,
            android.widget.LinearLayout btmEiteLl, android.widget.ImageButton btnLiveRoomBooster,
            android.widget.ImageButton btnLiveRoomWxgroup, android.widget.ImageView clearHint,
            com.norrenia.liveshop.ui.widget.ClearScreenLayout clearLayout,
            com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout floatCommodity,
            android.widget.FrameLayout giftContainer, android.widget.ImageView imagePlayback,
            com.qmuiteam.qmui.widget.QMUIRadiusImageView ivHead,
            com.qmuiteam.qmui.widget.QMUIRadiusImageView2 ivLiveEndHead,
            com.qmuiteam.qmui.widget.QMUIRadiusImageView ivShopImg, android.widget.TextView liveEndHein,
            android.widget.FrameLayout lottieContainer, com.norrenia.videoijkplayer.media.IjkVideoView mainVideo,
            android.widget.EditText messageEt, androidx.recyclerview.widget.RecyclerView messageRecycler,
            android.widget.LinearLayout noticeLayout, com.norrenia.liveshop.ui.widget.PraiseBubble praiseBubble,
            androidx.recyclerview.widget.RecyclerView quickWords, android.widget.RelativeLayout rlHead,
            com.norrenia.liveshop.ui.widget.LiveScrollTextView scrollNotice,
            android.widget.RelativeLayout topContainer, android.widget.TextView tvCenterNotice,
            android.widget.TextView tvName, android.widget.TextView tvShopName, android.widget.RelativeLayout userInfo,
            com.norrenia.liveshop.ui.widget.VideoController videoSeek) {
        // The base constructor has to run first; the fields are final, so the assignments below
        // are the only place they can be set.
        super(_bindingComponent, _root, _localFieldCount);
        this.anmLotteryView = anmLotteryView;
        this.anmPraiseView = anmPraiseView;
        this.bottomContainer = bottomContainer;
        this.btmAct = btmAct;
        this.btmEiteLl = btmEiteLl;
        this.btnLiveRoomBooster = btnLiveRoomBooster;
        this.btnLiveRoomWxgroup = btnLiveRoomWxgroup;
        this.clearHint = clearHint;
        this.clearLayout = clearLayout;
        this.floatCommodity = floatCommodity;
        this.giftContainer = giftContainer;
        this.imagePlayback = imagePlayback;
        this.ivHead = ivHead;
        this.ivLiveEndHead = ivLiveEndHead;
        this.ivShopImg = ivShopImg;
        this.liveEndHein = liveEndHein;
        this.lottieContainer = lottieContainer;
        this.mainVideo = mainVideo;
        this.messageEt = messageEt;
        this.messageRecycler = messageRecycler;
        this.noticeLayout = noticeLayout;
        this.praiseBubble = praiseBubble;
        this.quickWords = quickWords;
        this.rlHead = rlHead;
        this.scrollNotice = scrollNotice;
        this.topContainer = topContainer;
        this.tvCenterNotice = tvCenterNotice;
        this.tvName = tvName;
        this.tvShopName = tvShopName;
        this.userInfo = userInfo;
        this.videoSeek = videoSeek;
    }

    /**
     * Null is allowed here, as the annotation states; how the new adapter reaches messageRecycler
     * depends on the implementing class.
     */
    public abstract void setMessageAdapter(@Nullable BindingRecyclerViewAdapter messageAdapter);

    /**
     * Same contract as the message adapter, for the quick-words list.
     */
    public abstract void setQuickWordsAdapter(@Nullable BindingRecyclerViewAdapter quickWordsAdapter);

    /**
     * The implementation stores the model in mViewModel, which getViewModel returns.
     */
    public abstract void setViewModel(@Nullable LiveRoomViewModel viewModel);

    /**
     * Returns null until setViewModel has been called with a model.
     */
    @Nullable
    public LiveRoomViewModel getViewModel() {
        return mViewModel;
    }
}
