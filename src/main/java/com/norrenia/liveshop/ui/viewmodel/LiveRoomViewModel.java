/*
 * Runs a live shopping room screen for data binding. initData loads the show detail, merges in the
 * follow state and, for an ended show, its playback list, then fills the observable fields the
 * layout reads. Room callbacks from the base class, such as user enter, chat, gift, commodity,
 * lottery and plugin messages, update those fields or fire one-shot events on uc for the view.
 * Requests that need a room id set a flag when it is still empty, and onEnterRoomSuccess checks
 * the flag and retries. Chat history loads before the throttled live chat stream starts, and
 * registerRxBus and removeRxBus pair the pay-result subscription with the cancelling of the timer
 * and the stream.
 */
package com.norrenia.liveshop.ui.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.norrenia.liveshop.BR;
import com.norrenia.liveshop.R;
import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.business.FloatGiftViewManager;
import com.norrenia.liveshop.business.GiftsManager;
import com.norrenia.liveshop.business.LottieViewManager;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.bus.RxBus;
import com.norrenia.liveshop.core.bus.RxSubscriptions;
import com.norrenia.liveshop.core.bus.event.SingleLiveEvent;
import com.norrenia.liveshop.core.http.exception.ApiError;
import com.norrenia.liveshop.core.http.exception.ApiException;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.core.http.utils.ToastUtils;
import com.norrenia.liveshop.core.utils.CollectionUtil;
import com.norrenia.liveshop.core.utils.DateUtils;
import com.norrenia.liveshop.core.utils.RxTimerUtil;
import com.norrenia.liveshop.entity.CommodityListBean;
import com.norrenia.liveshop.entity.GiftBean;
import com.norrenia.liveshop.entity.JoinLotteryBean;
import com.norrenia.liveshop.entity.LiveInfoDetailBean;
import com.norrenia.liveshop.entity.LotteryBean;
import com.norrenia.liveshop.entity.PlaybackInfoBean;
import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;
import com.norrenia.liveshop.entity.general.FollowedBean;
import com.norrenia.liveshop.entity.message.CommodityAddMessage;
import com.norrenia.liveshop.entity.message.CommodityDeleteMessage;
import com.norrenia.liveshop.entity.message.DisablePluginMessage;
import com.norrenia.liveshop.entity.message.EnablePluginMessage;
import com.norrenia.liveshop.entity.message.FansGroupMessage;
import com.norrenia.liveshop.entity.message.FollowMessage;
import com.norrenia.liveshop.entity.message.GiftMessage;
import com.norrenia.liveshop.entity.message.HideCommodityMessage;
import com.norrenia.liveshop.entity.message.LiveStartMessage;
import com.norrenia.liveshop.entity.message.LiveStopMessage;
import com.norrenia.liveshop.entity.message.LotteryDownMessage;
import com.norrenia.liveshop.entity.message.LotteryUpMessage;
import com.norrenia.liveshop.entity.message.NoticeMessage;
import com.norrenia.liveshop.entity.message.ShowCommodityMessage;
import com.norrenia.liveshop.entity.message.UserChatMessage;
import com.norrenia.liveshop.entity.message.UserEnterMessage;
import com.norrenia.liveshop.event.AttentionEvent;
import com.norrenia.liveshop.event.PayResult;
import com.norrenia.liveshop.ui.CommonHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class LiveRoomViewModel extends BaseLiveRoomModel {

    /**
     * Show id last passed to initData; onLiveStop and onLoginSucceed reload with it, and
     * onLiveStarted replaces it with the id carried by the message.
     */
    private String liveId;

    /**
     * Id of the first lottery returned by getLottery in joinLottery; it stays at 0 until a lottery
     * has been joined.
     */
    public long lotteryId;

    /**
     * Set when the flowable built in initMessageEmitter is subscribed; while it is null,
     * onUserChat drops incoming chat.
     */
    private FlowableEmitter<UserChatMessage> messageEmitter;
    /**
     * Pulls live chat one item at a time in initMessageEmitter; cancelled in removeRxBus.
     */
    private Subscription messageSubscription;
    /**
     * Pay-result bus subscription from registerRxBus, kept so removeRxBus can drop it from
     * RxSubscriptions.
     */
    private Disposable paySubscription;
    /**
     * Texts for the quick words strip; initData turns them into item view models only while that
     * list is empty.
     */
    private String[] quickWords = new String[]{"讲的不错哦", "为主播点赞", "666666", "下次还要继续关注"};
    /**
     * Makes the clear-screen hint in initLiveIngView show only on the first load that reaches it,
     * not on later reloads.
     */
    private boolean isFirstCreate = true;
    public ObservableField<Boolean>isShowBooster=new ObservableField<>();//展示推广员
    public ObservableField<Boolean>isShowWxgroup=new ObservableField<>();
    /**
     * Like count taken from the show detail and then raised locally by setLikeCount.
     */
    public ObservableField<Integer>lickCount=new ObservableField<>();
    public ObservableField<LiveInfoDetailBean> entity = new ObservableField<>();
    public ObservableField<Boolean> isShowClearHint = new ObservableField<>();
    public ObservableField<CommodityDetailsBean> commodity = new ObservableField<>();
    public ObservableField<Boolean> lotteryIsVisible = new ObservableField<>();
    public ObservableField<Boolean> commodityIsVisible = new ObservableField<>();
    public ObservableField<String> startTime = new ObservableField<>();
    public ObservableField<Integer> commodityNum = new ObservableField<>();
    public ObservableField<String> playAddress = new ObservableField<>();
    public ObservableField<Boolean> isSubscription = new ObservableField<>();//是否订阅
    public ObservableField<String> etMessageText = new ObservableField<>();
    public ObservableField<Boolean> isPlayPraiseAnimation = new ObservableField<>();
    /**
     * Each chat item is bound to its row layout through the BR.viewModel variable.
     */
    public ItemBinding<LiveRoomMessageItemViewModel> messageItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_live_room_messge);
    /**
     * Live messages are inserted at index 0, so the newest is first; history is added in the order
     * the server returned it.
     */
    public ObservableList<LiveRoomMessageItemViewModel> messageObservableList = new ObservableArrayList<>();

    public ItemBinding<QuickWordsItemViewModel> quickWordsItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_live_room_quickwords);
    public ObservableList<QuickWordsItemViewModel> quickWordsObservableList = new ObservableArrayList<>();

    /**
     * One-shot events the view observes for dialogs, popups and scrolling that plain fields cannot
     * express.
     */
    public UiChangeObservable uc = new UiChangeObservable();

    /**
     * Passes true so that following from this button also fires uc.subscriptionSuccess.
     */
    public BindingCommand subscriptionClick = new BindingCommand(() -> toggleSubscription(true));

    //查看商品事件
    public BindingCommand shopsClick = new BindingCommand<>(() -> uc.showCommodityList.setValue(getRoomId()));
    //礼物事件
    public BindingCommand giftClick = new BindingCommand<>(() -> uc.showGiftPanel.call());
    //分享点击
    public BindingCommand shareClick = new BindingCommand<>(() -> uc.showSharePopu.call());
    //点赞点击
    public BindingCommand praiseClick = new BindingCommand<>(() -> {
        // checkNoLoging opens the login view and returns true when the user is not logged in, so
        // nothing else runs.
        if (checkNoLoging()) return;
        isPlayPraiseAnimation.set(false);//先置为false，再置true，以重新触发动画
        isPlayPraiseAnimation.set(true);
        uc.showPraiseBubble.call();
        // The like request reads entity's id; the local count rises only after the server accepts
        // it.
        setLikeCount();
    });

    public BindingCommand floatShopClick = new BindingCommand<>(() -> {
        // Sends the commodity currently shown in the float shop, which is null if none has been
        // shown yet.
        uc.goPurchaseMessage.postValue(commodity.get());
    });
    //聊天点击
    public BindingCommand tvMessageClick = new BindingCommand<>(() -> {
        if (checkNoLoging()) return;
        uc.showSendMessageEt.call();
    });

    public BindingCommand sendMessageClick = new BindingCommand<>(() -> sendMessage());

    /**
     * A null isSubscription means the show detail has not loaded yet, so the click does nothing.
     */
    public BindingCommand topSubscriptionClick = new BindingCommand<>(() -> {
        if (this.isSubscription.get() == null)
            return;
        // Unfollowing goes through a confirmation the view shows from unSubscriptionHint;
        // following runs directly and fires no success dialog.
        if (this.isSubscription.get())
            uc.unSubscriptionHint.call();
        else
            toggleSubscription(false);
    });

    public BindingCommand wxGroupClick= new BindingCommand<>(() -> {
        //微信粉丝群弹窗
        LiveInfoDetailBean liveInfoDetailBean = entity.get();
        // Only the first fans group of the advance config is shown, and only when the config lists
        // at least one.
        if  (liveInfoDetailBean != null && liveInfoDetailBean.getAdvance_config()!=null && !CollectionUtil.isEmpty(liveInfoDetailBean.getAdvance_config().getFans_groups())) {
            List<LiveInfoDetailBean.AdvanceConfigBean.FansGroupBean> groups = liveInfoDetailBean.getAdvance_config().getFans_groups();
            FansGroupMessage groupMessage = new FansGroupMessage();
            groupMessage.setPicture_url(groups.get(0).getPicture_url());
            groupMessage.setGroup_name(groups.get(0).getName());
            uc.showFansGroupPopu.postValue(groupMessage);
        } else {
            // Shows a toast when no detail, no config or no group is present.
            ToastUtils.showToast("暂无优惠群");
        }
    });
    //参与抽奖事件
    public BindingCommand lotteryClick = new BindingCommand(() -> joinLottery());


//中央公告
    private RxTimerUtil centerNoticeTimer;
    /**
     * Nicknames of users who entered since the last notice tick; the timer in onUserEnter reads
     * the list and then empties it.
     */
    private ArrayList<String> centerUserNameList = new ArrayList<>();
    public ObservableField<Boolean> isShowCenterNotice = new ObservableField<>();
    public ObservableField<String> centerNoticeText = new ObservableField<>();
    public LiveRoomViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Runs the steps that needed a room id: the float commodity for a state-2 show, chat history
     * if an earlier attempt had no room id, and a lottery check that openLottery deferred.
     */
    @Override
    protected void onEnterRoomSuccess() {
        LiveInfoDetailBean liveInfoDetailBean = entity.get();
        if (liveInfoDetailBean != null && liveInfoDetailBean.getState() == 2) {
            getFloatCommodity(liveInfoDetailBean.getId());
        }
        // Set by getHistoryChat when it found no room id.
        if (getHistoryfail)
            getHistoryChat();
        // The lottery asked for while the room id was still empty is asked for now.
        if (lotteryPending)
            openLottery();
    }

    /**
     * Loads the show, resolves its follow state and any playback list off the main thread, then
     * sets the fields by state: 1 shows a start countdown, other states set up the live view,
     * history and commodities. Each call starts a new request, and live start, live stop and login
     * all call it again.
     */
    public void initData(String id) {
        this.liveId = id;
        // Carries the playback list from the map step to onSuccess, because a lambda cannot assign
        // a plain local variable.
        AtomicReference<List<PlaybackInfoBean>> playbackInfoBeans = new AtomicReference<>();
        ApiHelper.getLiveShopApi().getShowDetail(id)
                .flatMap(liveInfoDetailBean -> {
                    return Observable.just(checkIsFollow(liveInfoDetailBean));
                }).map(liveInfoDetailBean -> {
                    if (liveInfoDetailBean.getState() == 3) {//直播已结束
                        // Blocking call made in the same stream before the switch to the result
                        // thread; its body can be null, which leaves the reference empty.
                        playbackInfoBeans.set(ApiHelper.getLiveShopApi().getPlaybackInfo(id).execute().body());
                    }
                    return liveInfoDetailBean;
                }).compose(Transformer.switchSchedulers(LiveRoomViewModel.this)).subscribe(new CommonObserver<LiveInfoDetailBean>() {
            @Override
            protected void onSuccess(LiveInfoDetailBean liveInfoDetailBean) {
                if (liveInfoDetailBean != null) {
                    entity.set(liveInfoDetailBean);
                    // State 1 is treated as not yet started, so the live view, history and
                    // commodities are set up only for other states.
                    if (liveInfoDetailBean.getState() != 1) {
                        initLiveIngView(liveInfoDetailBean);
                        getHistoryChat();
                        getFloatCommodity(liveInfoDetailBean.getId());
                        if (playbackInfoBeans.get() != null) {
                            uc.playbackInfo.setValue(playbackInfoBeans.get());
                        }
                    } else {
                        // Shows that have not started get the start time from now to
                        // plan_start_time, formatted by DateUtils, followed by a suffix.
                        uc.isOpenClear.postValue(false);
                        startTime.set(DateUtils.calculateDifferent(entity.get().getPlan_start_time()) + " 后开播");
                    }

                    // Copies the follow flag, which checkIsFollow may already have replaced with
                    // the server's answer for a logged-in user.
                    isSubscription.set(entity.get().isSubscription());

                    // For a room that has not ended, the first stream with a non-empty play
                    // address is used. An ended room's play address is cleared, so the live
                    // stream is not set again; its playback list goes through uc.playbackInfo.
                    if (liveInfoDetailBean.getState() != 3) {//直播未结束
                        List<LiveInfoDetailBean.ViewStreamsBean> viewStreams = liveInfoDetailBean.getView_streams();
                        if (!CollectionUtil.isEmpty(viewStreams)) {
                            for (LiveInfoDetailBean.ViewStreamsBean viewStream : viewStreams) {
                                if (!TextUtils.isEmpty(viewStream.getPlay_address())) {
                                    playAddress.set(viewStream.getPlay_address());
                                    break;
                                }
                            }
                        }
                    } else {
                        playAddress.set(null);
                    }
                }
            }
        });
        // The quick words list survives reloads, so this check keeps repeated initData calls from
        // adding the words twice.
        if (CollectionUtil.isEmpty(quickWordsObservableList)) {
            for (String quickWord : quickWords) {
                quickWordsObservableList.add(new QuickWordsItemViewModel(this, quickWord));
            }
        }
    }

    /**
     * Builds a pull-based stream: each onUserChat pushes into the emitter, and the subscriber
     * requests one more item only after adding the last one to the list. With LATEST, messages
     * that arrive while none is requested collapse to the newest. Each call creates a new stream
     * and replaces both the emitter and the subscription fields.
     */
    private void initMessageEmitter() {
        // The emitter is captured when the flowable is subscribed, so messageEmitter becomes
        // non-null only once this chain is built.
        Flowable.create((FlowableOnSubscribe<UserChatMessage>) emitter -> LiveRoomViewModel.this.messageEmitter = emitter, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserChatMessage>() {//消息列表控制不能太快，设计流式处理，避免直接更新到UI造成性能问题
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        LiveRoomViewModel.this.messageSubscription = subscription;
                        // Asks for the first message; later requests come from onNext.
                        subscription.request(1);
                    }

                    @Override
                    public void onNext(UserChatMessage userChatMessage) {
                        LiveRoomMessageItemViewModel item = new LiveRoomMessageItemViewModel(LiveRoomViewModel.this, userChatMessage);
                        messageObservableList.add(0, item);
                        uc.autoMoveToTop.postValue(false);
                        // Requests the next message only after this one is on the list, so the
                        // list grows by one message per main-thread delivery.
                        messageSubscription.request(1);
                    }

                    // Errors and completion are ignored, so once the stream ends no further chat
                    // is shown until initMessageEmitter runs again.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets plugin visibility from the enabled plugin list; the plugins are shown only in state 2
     * and hidden for other states, such as an ended show. It also sets the like count, starts the
     * automatic praise bubble and opens clear mode.
     */
    private void initLiveIngView(LiveInfoDetailBean liveInfoDetailBean) {
        LiveInfoDetailBean.AdvanceConfigBean advance_config = liveInfoDetailBean.getAdvance_config();
        if (advance_config != null && !CollectionUtil.isEmpty(advance_config.getEnable_plugins())) {
            for (String enable_plugin : advance_config.getEnable_plugins()) {
                setPluginsVisible(enable_plugin, liveInfoDetailBean.getState() == 2);
            }
        }
        lickCount.set(liveInfoDetailBean.getLike_count());
        uc.autoPraiseBubble.call();
        uc.isOpenClear.postValue(true);
        if (isFirstCreate) {
            isShowClearHint.set(true);
            // The hint is hidden again 2000 ms after it was shown.
            new Handler().postDelayed(() -> isShowClearHint.set(false), 2000);
            isFirstCreate = false;
        }
    }

    /**
     * Returns false while the show detail has not loaded, whatever the state asked for.
     */
    public boolean checkState(int state) {
        return entity.get() != null && entity.get().getState() == state;
    }

    /**
     * Adds the nickname and creates the summary timer on the first enter. After that, new entries
     * only add names that the next 3000 ms tick reads.
     */
    @Override
    public void onUserEnter(UserEnterMessage userEnterMessage) {
        if (userEnterMessage == null)
            return;
        centerUserNameList.add(userEnterMessage.getUserNickname());
        if (centerNoticeTimer == null) {
            centerNoticeTimer = new RxTimerUtil();
            //每3秒汇总一次进场用户
            centerNoticeTimer.interval(3000, number -> {
                // Hides the notice on every tick, so with no new names it stays hidden, and with
                // new names it is set false then true to show again.
                isShowCenterNotice.set(false);
                if (CollectionUtil.isEmpty(centerUserNameList)) {
                    return;
                }
                StringBuilder centerSb = new StringBuilder();
                String firstName = centerUserNameList.get(0);
                // Names longer than 5 characters are cut to 5 plus "...", so "abcdefgh" becomes
                // "abcde..."; a null or empty name shows the guest text instead.
                String centerName = firstName != null && firstName.length() > 5 ? firstName.substring(0, 5) + "..." : firstName;
                // One name gives the single-user text, while three names give the first name
                // followed by the count 3 in the "等…人来了" pattern.
                centerSb.append(TextUtils.isEmpty(centerName) ? "游客" : centerName).append(centerUserNameList.size() == 1 ? "来了" : "等" + centerUserNameList.size() + "人来了");
                centerNoticeText.set(centerSb.toString());
                centerUserNameList.clear();
                isShowCenterNotice.set(true);
            });
        }
    }

    @Override
    public void onNotice(NoticeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getContent()))
            uc.addTopScrollNotice.postValue(message.getContent());
    }

    @Override
    public void onLiveStarted(LiveStartMessage message) {
        // Reloads the room with the show id carried by the start message, which becomes the new
        // liveId.
        initData(String.valueOf(message.getShowId()));
    }

    @Override
    public void onLiveStop(LiveStopMessage message) {
        // Reloads the same show so the ended state and playback list replace the live stream.
        initData(liveId);
    }

    @Override
    public void onAddCommodity(CommodityAddMessage message) {
        // The count is null until getFloatCommodity has loaded a non-empty list, and add or delete
        // messages before then are ignored.
        if (commodityNum.get() == null) return;
        commodityNum.set(commodityNum.get() + 1);
    }

    @Override
    public void onDeleteCommodity(CommodityDeleteMessage message) {
        if (commodityNum.get() == null) return;
        commodityNum.set(commodityNum.get() - 1);

    }

    @Override
    public void onShowCommodity(ShowCommodityMessage message) {
        if (message == null) return;
        // The message's show id is used as the live id when reloading the commodity list, which
        // may then show a new float shop.
        getFloatCommodity(message.getShowId());
    }

    @Override
    public void onHideCommodity(HideCommodityMessage message) {
        commodityIsVisible.set(false);
    }

    @Override
    public void onUserChat(UserChatMessage message) {
        // The emitter is created only when getHistoryChat completes or fails, so chat that arrives
        // before the history request ends is dropped here, not buffered.
        if (messageEmitter != null) {
            // Pushes to the stream; it reaches the list only when the subscriber next requests an
            // item.
            messageEmitter.onNext(message);
        }
    }

    @Override
    public void onFollow(FollowMessage message) {
        if (isSubscription.get() == true) return;//如果已关注就不弹提示
        uc.showFollowPopu.call();
    }
    //微信粉丝群
    @Override
    public void onFansGroup(FansGroupMessage message) {
        if (message == null) return;
        uc.showFansGroupPopu.postValue(message);
    }

    @Override
    public void onGift(GiftMessage giftMessage) {
        // The base class handles the gift first, then the gift bean is looked up by id for its
        // animation and float view.
        super.onGift(giftMessage);
        GiftsManager.getInstance().findGiftById(giftMessage.getGiftId())
                .subscribe(new CommonObserver<GiftBean>() {
                    @Override
                    protected void onSuccess(GiftBean giftBean) {
                        if (!TextUtils.isEmpty(giftBean.getAnimationResourceUrl())) {
                            // The animation queue gets true for a gift the current user sent and
                            // false for anyone else's.
                            if (CommonHelper.isSelf(giftMessage.getUserId())) {
                                LottieViewManager.getInstance().addAnimUrl(true, giftBean.getAnimationResourceUrl());

                            } else {
                                LottieViewManager.getInstance().addAnimUrl(false, giftBean.getAnimationResourceUrl());

                            }
                        }
                        // The bean is attached before the message is queued, so the float gift
                        // view has the gift details.
                        giftMessage.setGift(giftBean);
                        FloatGiftViewManager.getInstance().addGiftMessage(giftMessage);
                    }

                    @Override
                    protected boolean isHideToast() {
                        // Failures of the gift lookup show no toast.
                        return true;
                    }
                });

    }


    @Override
    public void onLotteryUp(LotteryUpMessage message) {
        // The lottery entry shows at once on this message, without the server check that
        // openLottery makes.
        lotteryIsVisible.set(true);
    }

    @Override
    public void onLotteryDown(LotteryDownMessage message) {
        lotteryIsVisible.set(false);
    }

    @Override
    public void onDisablePlugin(DisablePluginMessage message) {
        if (message == null)
            return;
        // Hides the plugin named by the message key.
        setPluginsVisible(message.getKey(), false);
    }

    @Override
    public void onEnablePlugin(EnablePluginMessage message) {
        if (message == null)
            return;
        // Shows the plugin named by the message key.
        setPluginsVisible(message.getKey(), true);
    }

    private void setPluginsVisible(String key, boolean visible) {
        // Keys must match exactly, and any other key is ignored.
        if (TextUtils.equals(key, "invitation"))
            isShowBooster.set(visible);
        else if (TextUtils.equals(key, "fans-group"))//微信粉丝群
            isShowWxgroup.set(visible);
        else if (TextUtils.equals(key, "lottery")) {//抽奖
            // Enabling the lottery asks the server whether a lottery exists before showing it,
            // while disabling hides it directly.
            if (visible)
                openLottery();
            else
                lotteryIsVisible.set(false);
        }
    }

    public void setEtQuickWord(String word) {
        // The view puts the chosen quick word into the message input.
        uc.setEtQuickMessage.postValue(word);
    }

    private void showFloatShop(CommodityDetailsBean commodityDetails) {
        // Setting false before true makes the field notify even if it was already true, so the
        // float shop refreshes for a new commodity.
        commodityIsVisible.set(false);
        commodity.set(commodityDetails);
        commodityIsVisible.set(true);
        // false here is the same scroll signal a single new live message gives.
        uc.autoMoveToTop.postValue(false);
    }

    //点击事件处理
    public void toggleSubscription(boolean showSubscriptionDialog) {
        if (checkNoLoging()) return;
        if (entity.get() == null) {
            ToastUtils.showToast("数据获取失败");
            return;
        }
        String account = String.valueOf(entity.get().getOwner_id());
        // The new state is taken before the request, so the result stored on success is the
        // inverse of the state the user saw.
        boolean setState = !isSubscription.get();
        ApiHelper.getGeneralApi().setIsFollow(account, setState)
                .compose(Transformer.switchSchedulers(this))
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Posts an AttentionEvent on the bus after every successful follow change.
                        RxBus.getDefault().post(new AttentionEvent());
                        isSubscription.set(setState);
                        if (showSubscriptionDialog && setState) {
                            uc.subscriptionSuccess.setValue(setState);
                        }
                    }
                });
    }

    /**
     * Returns true after opening the login view when the user is not logged in, so callers return
     * early.
     */
    private boolean checkNoLoging() {
        if (!isLogin()) {
            showLoginView();
            return true;
        }
        return false;
    }

    /**
     * Set when history could not be requested for lack of a room id; onEnterRoomSuccess reads it
     * to retry.
     */
    boolean getHistoryfail=false;
    /**
     * Loads up to 100 past messages into the list, then starts the live stream. Without a room id
     * it only sets the retry flag, and then no stream is started.
     */
    private void getHistoryChat() {
        if (TextUtils.isEmpty(getRoomId())){
            getHistoryfail=true;
            return;
        }


        HashMap<String, Object> params = new HashMap<>();
        // Limits the history request to 100 messages.
        params.put("max", 100);
        ApiHelper.getLiveShopApi().getHistoryChat(getRoomId(), entity.get().getId(), params)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ArrayList<UserChatMessage>>() {
                    @Override
                    protected void onSuccess(ArrayList<UserChatMessage> userChatMessages) {
                        // An empty result leaves the current list as it is; onComplete still
                        // starts the live stream.
                        if (CollectionUtil.isEmpty(userChatMessages)) return;
                        // Clears before refilling so a reload does not duplicate messages.
                        messageObservableList.clear();
                        List<LiveRoomMessageItemViewModel> list = new ArrayList<>();

                        for (UserChatMessage userChatMessage : userChatMessages) {
                            list.add(new LiveRoomMessageItemViewModel(LiveRoomViewModel.this, userChatMessage));
                        }
                        messageObservableList.addAll(list);
                        // true tells the view this is a full history load rather than a single new
                        // message.
                        uc.autoMoveToTop.postValue(true);

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        Log.e("onError: ", e.getMessage());
                        // A failed history load still starts the live stream, so live chat keeps
                        // working without history.
                        initMessageEmitter();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The live message stream is started only after history has loaded or
                        // failed, even when the history is empty, so live messages always land on
                        // top of the history.
                        initMessageEmitter();
                        Log.e("onError: ", "onComplete");
                    }
                });
    }

    /**
     * Loads the room's commodity list, swaps entries of type "local" for full details from the
     * e-shop, then sets the count and shows the first entry marked as showing. It returns at once
     * when the room id is empty.
     */
    private void getFloatCommodity(long liveId) {
        if (TextUtils.isEmpty(getRoomId()))
            return;
        ApiHelper.getLiveShopApi().getCommodities(liveId, getRoomId())
                .map(commodityListBeans -> {
                    // The inner chain has no scheduler, so it runs to the end, including the
                    // blocking detail request, before commodityListBeans is returned below.
                    Observable.fromIterable(commodityListBeans)
                            .filter(commodityInfo -> commodityInfo.getData() != null && "local".equals(commodityInfo.getData().getType()))
                            .map(commodityInfo -> commodityInfo.getData().getId())
                            .distinct()
                            .toList().map(commodityIds -> {
                        List<CommodityDetailsBean> commodityMultiDetailsList = null;
                        if (!CollectionUtil.isEmpty(commodityIds)) {
                            // Joins ids with commas and drops the last comma, so [12, 34] becomes
                            // "12,34".
                            StringBuilder ids = new StringBuilder();
                            for (Long commodityId : commodityIds) {
                                ids.append(commodityId).append(",");
                            }
                            ids.deleteCharAt(ids.length() - 1);
                            commodityMultiDetailsList = ApiHelper.getEshopApi().getCommodityMultiDetails(ids.toString()).execute().body();
                        }

                        return commodityMultiDetailsList;
                    })
                            .subscribe(commodityDetailList -> {
                                if (!CollectionUtil.isEmpty(commodityDetailList))
                                    for (CommodityDetailsBean detail : commodityDetailList) {
                                        // The fetched detail gets type "local" because it replaces
                                        // the entry's data, which was of that type.
                                        detail.setType("local");
                                        for (CommodityListBean commodityListBean : commodityListBeans) {
                                            // Every entry with a matching id gets the same detail
                                            // object.
                                            if (detail.getId() == commodityListBean.getData().getId()) {
                                                commodityListBean.setData(detail);
                                            }
                                        }
                                    }
                            }, Throwable::printStackTrace);

                    return commodityListBeans;
                }).compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<List<CommodityListBean>>() {
                    @Override
                    protected void onSuccess(List<CommodityListBean> commodityListBeans) {
                        if (CollectionUtil.isEmpty(commodityListBeans))
                            return;
                        // The count covers all entries, local or not, and onAdd or onDelete
                        // messages adjust it later.
                        commodityNum.set(commodityListBeans.size());
                        for (CommodityListBean commodityListBean : commodityListBeans) {
                            // Shows only the first entry that is showing; if none is, the float
                            // shop stays as it was.
                            if (commodityListBean.isShowing()) {
                                showFloatShop(commodityListBean.getData());
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 参与抽奖
     */
    private void joinLottery() {
        // Requires login and a loaded show, then joins the first lottery of the room. Its
        // conditions are saved for the view in case the join state needs them.
        if (checkNoLoging()) return;
        if (entity.get() == null) {
            ToastUtils.showToast("数据获取失败");
            return;
        }
        ArrayList<String> conditions = new ArrayList<>();
        ApiHelper.getLiveShopApi().getLottery(getRoomId(), entity.get().getId())
                .flatMap(lotteryBeans -> {
                    if (!CollectionUtil.isEmpty(lotteryBeans)) {
                        conditions.addAll(lotteryBeans.get(0).getConditions());
                        LiveRoomViewModel.this.lotteryId = lotteryBeans.get(0).getLottery_id();
                        return ApiHelper.getLiveShopApi().joinLottery(getRoomId(), entity.get().getId(), lotteryBeans.get(0).getLottery_id());
                    } else {
                        //没有抽奖，发射一个错误
                        throw new ApiException(new ApiError(-1, "暂无抽奖"));
                    }
                })
                .compose(Transformer.switchSchedulers(this))
                .subscribe(new CommonObserver<JoinLotteryBean>() {
                    @Override
                    protected void onSuccess(JoinLotteryBean joinLotteryBean) {
                        if (joinLotteryBean != null) {
                            int state = joinLotteryBean.getState();
                            // States 1 and 2 open the lottery view with null conditions, state 3
                            // passes the saved conditions, and any other state shows the server's
                            // message as a toast.
                            switch (state) {
                                case 1:
                                case 2:
                                    uc.goLottery.postValue(null);
                                    break;
                                case 3:
                                    uc.goLottery.postValue(conditions);
                                    break;
                                default:
                                    ToastUtils.showToast(joinLotteryBean.getMessage());
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Blocking follow check that runs inside initData's stream and only for a logged-in user. If
     * the reply lacks the owner's id, the detail keeps the subscription flag it came with.
     */
    private LiveInfoDetailBean checkIsFollow(LiveInfoDetailBean liveInfoDetailBean) throws IOException {
        if (isLogin() && liveInfoDetailBean != null) {
            long account = liveInfoDetailBean.getOwner_id();
            HashMap<Long, FollowedBean> followedBeanHashMap = ApiHelper.getGeneralApi().getIsFollowed(String.valueOf(account)).execute().body();
            if (!CollectionUtil.isEmpty(followedBeanHashMap) && followedBeanHashMap.containsKey(account)) {
                liveInfoDetailBean.setSubscription(followedBeanHashMap.get(account).isFollowed());
            }
        }
        return liveInfoDetailBean;
    }

    /**
     * Set by openLottery when it had no room id; onEnterRoomSuccess retries while it is set.
     */
    private boolean lotteryPending;

    private void openLottery() {
        // Recomputed on each call, so a call that has a room id clears the pending flag.
        lotteryPending = TextUtils.isEmpty(getRoomId());
        if (lotteryPending)
            return;
        ApiHelper.getLiveShopApi().getLottery(getRoomId(), entity.get().getId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ArrayList<LotteryBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<LotteryBean> lotteryBeans) {
                        // Shows the lottery entry only when the server returns at least one
                        // lottery.
                        lotteryIsVisible.set(!CollectionUtil.isEmpty(lotteryBeans));
                    }
                });
    }

    //发表消息
    private void sendMessage() {
        // Needs both a room id and a loaded show, since the request uses both ids.
        if (TextUtils.isEmpty(getRoomId()) || entity.get() == null) {
            ToastUtils.showToast("直播间获取失败");
            return;
        }

        if (TextUtils.isEmpty(etMessageText.get())) {
            ToastUtils.showToast("消息不能为空");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", etMessageText.get());
        ApiHelper.getLiveShopApi().sendMessages(getRoomId(), entity.get().getId(), params)
                .compose(Transformer.switchSchedulers(this))
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        // The input is cleared only after the server accepts, so a failed send
                        // keeps the text.
                        etMessageText.set("");
                    }
                });
    }

    //点赞
    private void setLikeCount() {
        // Posts one like for the loaded show.
        ApiHelper.getLiveShopApi().postLike(entity.get().getId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        // On success the like count is increased locally by one, without fetching
                        // it again; a count not set yet counts as 0.
                        lickCount.set(lickCount.get() == null ? 1 : lickCount.get() + 1);
                    }
                });
    }

    @Override
    protected void onLoginSucceed() {
        // Reloads after login so checkIsFollow, which runs only for a logged-in user, can fill in
        // the follow state.
        super.onLoginSucceed();
        if (!TextUtils.isEmpty(liveId))
            initData(liveId);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Any PayResult posted on the bus becomes a pay-result dialog event carrying the succeed
        // flag.
        paySubscription = RxBus.getDefault().toObservable(PayResult.class)
                .subscribe(payResult -> uc.showPayResultDialog.postValue(payResult.succeed));

        RxSubscriptions.add(paySubscription);
    }

    @Override
    public void removeRxBus() {
        // Stops the pay subscription, the enter-notice timer and the live chat stream; the fields
        // are not cleared.
        super.removeRxBus();
        if (paySubscription != null) {
            RxSubscriptions.remove(paySubscription);
        }

        if (centerNoticeTimer != null) {
            centerNoticeTimer.cancel();
        }

        if (messageSubscription != null) {
            messageSubscription.cancel();
        }
    }

    //封装一个界面发生改变的观察者
    public class UiChangeObservable {
        /**
         * Fired only when a follow started by subscriptionClick succeeds.
         */
        public SingleLiveEvent<Boolean> subscriptionSuccess = new SingleLiveEvent<>();
        public SingleLiveEvent<Boolean> unSubscriptionHint = new SingleLiveEvent<>();
        /**
         * true after history is loaded; false after a single live message or a new float shop.
         */
        public SingleLiveEvent<Boolean> autoMoveToTop = new SingleLiveEvent<>();
        public SingleLiveEvent<Void> showSendMessageEt = new SingleLiveEvent<>();
        public SingleLiveEvent<String> setEtQuickMessage = new SingleLiveEvent<>();
        public SingleLiveEvent<String> showCommodityList = new SingleLiveEvent<>();
        public SingleLiveEvent<String> addTopScrollNotice = new SingleLiveEvent<>();//用于添加置顶通知消息
        public SingleLiveEvent<Boolean> showPayResultDialog = new SingleLiveEvent<>();
        /**
         * true when the live view is set up, false for a show that has not started.
         */
        public SingleLiveEvent<Boolean> isOpenClear = new SingleLiveEvent<>();
        public SingleLiveEvent<CommodityDetailsBean> goPurchaseMessage = new SingleLiveEvent<>();
        public SingleLiveEvent<Void> showSharePopu = new SingleLiveEvent<>();
        public SingleLiveEvent<Void> showGiftPanel = new SingleLiveEvent<>();
        public SingleLiveEvent<Void> showFollowPopu = new SingleLiveEvent<>();
        public SingleLiveEvent<FansGroupMessage> showFansGroupPopu = new SingleLiveEvent<>();
        public SingleLiveEvent<Void> showPraiseBubble = new SingleLiveEvent<>();
        public SingleLiveEvent<Void> autoPraiseBubble = new SingleLiveEvent<>();
        /**
         * null for join states 1 and 2, and the saved conditions for state 3.
         */
        public SingleLiveEvent<ArrayList<String>> goLottery = new SingleLiveEvent<>();
        /**
         * Set only when an ended show returned a playback list.
         */
        public SingleLiveEvent<List<PlaybackInfoBean>> playbackInfo = new SingleLiveEvent<>();

    }
}
