/*
 * Subclasses override onEnterRoomSuccess, onLoginSucceed and the empty on… hooks; the base class
 * owns the room id, the message cursor and two subscriptions. Requests for messages and the cursor
 * update run on an io thread, while parsing and dispatch run on the main thread. registerRxBus
 * adds a LoginEvent subscription that forwards to onLoginSucceed. removeRxBus drops that
 * subscription and also stops the message poll, so after it no hook fires until enterRoom succeeds
 * again.
 */
package com.norrenia.liveshop.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.core.base.BaseViewModel;
import com.norrenia.liveshop.core.binding.command.BindingCommand;
import com.norrenia.liveshop.core.bus.RxBus;
import com.norrenia.liveshop.core.bus.RxSubscriptions;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.core.http.observer.CommonObserver;
import com.norrenia.liveshop.entity.EnterRoomBean;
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
import com.norrenia.liveshop.event.LoginEvent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A live room's view model base: enters the room of a live and keeps its id, then asks the room
 * for its new messages every second and hands each one, by its type, to its on… method.
 */
public class BaseLiveRoomModel extends BaseViewModel {
    /**
     * Delay between polls in milliseconds; the first poll fires at once because the interval's
     * initial delay is 0.
     */
    public static final long POLL_MILLIS = 1000;
    /**
     * One Gson instance, used only to turn each message's data into its bean.
     */
    private static final Gson GSON = new Gson();

    /**
     * Set only by a successful enterRoom, so getRoomId returns null before that.
     */
    private String roomId;
    /**
     * Null before the first answer of a poll, then the last_id of the latest answer. It is written
     * in doOnNext and read by the next request, both on io scheduler threads, so volatile keeps
     * the write visible to whichever thread runs the next tick.
     */
    private volatile Long lastMessageId;
    /**
     * The running poll: it is replaced on each successful enterRoom and disposed by removeRxBus.
     */
    private Disposable messagePoll;
    private Disposable loginSubscription;

    public BindingCommand closeClick = new BindingCommand(() -> finish());

    public BaseLiveRoomModel(@NonNull Application application) {
        super(application);
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Calling this again restarts the poll for the new room, because receiveMessages disposes the
     * previous poll first.
     */
    public void enterRoom(long showId, String password) {
        ApiHelper.getLiveShopApi().enterRoom(showId, password)
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<EnterRoomBean>() {
                    @Override
                    protected void onSuccess(EnterRoomBean enterRoomBean) {
                        // Must be set before receiveMessages, which copies it for the whole life
                        // of the poll.
                        roomId = enterRoomBean.getRoom_id();
                        // The subclass hook runs before the poll is subscribed.
                        onEnterRoomSuccess();
                        receiveMessages();
                    }
                });
    }

    protected void onEnterRoomSuccess() {
    }

    private void receiveMessages() {
        // Stops a poll from an earlier enterRoom before a new one starts.
        if (messagePoll != null) {
            messagePoll.dispose();
        }
        // Clears the cursor so the new room's first request carries no id from the previous room.
        lastMessageId = null;
        // Copied into a local so this poll keeps asking the same room even if roomId is later
        // reassigned.
        String room = roomId;
        // concatMap starts each request only after the previous one completes, so requests never
        // overlap and the cursor advances in order. Ticks that come in meanwhile wait in a queue.
        // A failed request becomes an empty stream, so an error skips that tick instead of ending
        // the poll. The cursor is advanced on the io thread before the hop to the main thread, so
        // the next request uses it even while messages are still being dispatched.
        messagePoll = Observable.interval(0, POLL_MILLIS, TimeUnit.MILLISECONDS, Schedulers.io())
                .concatMap(i -> ApiHelper.getLiveShopApi().getMessages(room, lastMessageId)
                        .onErrorResumeNext(Observable.empty()))
                .doOnNext(messages -> lastMessageId = messages.getLast_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    // For example, an answer with last_id 42 and three messages dispatches all
                    // three in order, and the next poll asks for messages after 42.
                    for (JsonObject message : messages.getMessages()) {
                        dispatchMessage(message);
                    }
                }, Throwable::printStackTrace);
    }

    /** Hands a room message to the on… method of its type; other types are left alone. */
    void dispatchMessage(JsonObject message) {
        // Gson returns null for a null element, so a message with no data reaches its hook with a
        // null bean.
        JsonElement data = message.get("data");
        // Matching is exact and case-sensitive; "Gift" does not reach onGift.
        switch (message.get("type").getAsString()) {
            case "user-enter": onUserEnter(GSON.fromJson(data, UserEnterMessage.class)); break;
            case "user-chat": onUserChat(GSON.fromJson(data, UserChatMessage.class)); break;
            case "notice": onNotice(GSON.fromJson(data, NoticeMessage.class)); break;
            case "live-start": onLiveStarted(GSON.fromJson(data, LiveStartMessage.class)); break;
            case "live-stop": onLiveStop(GSON.fromJson(data, LiveStopMessage.class)); break;
            case "commodity-add": onAddCommodity(GSON.fromJson(data, CommodityAddMessage.class)); break;
            case "commodity-delete": onDeleteCommodity(GSON.fromJson(data, CommodityDeleteMessage.class)); break;
            case "commodity-show": onShowCommodity(GSON.fromJson(data, ShowCommodityMessage.class)); break;
            case "commodity-hide": onHideCommodity(GSON.fromJson(data, HideCommodityMessage.class)); break;
            case "follow": onFollow(GSON.fromJson(data, FollowMessage.class)); break;
            case "fans-group": onFansGroup(GSON.fromJson(data, FansGroupMessage.class)); break;
            case "gift": onGift(GSON.fromJson(data, GiftMessage.class)); break;
            case "lottery-up": onLotteryUp(GSON.fromJson(data, LotteryUpMessage.class)); break;
            case "lottery-down": onLotteryDown(GSON.fromJson(data, LotteryDownMessage.class)); break;
            case "plugin-disable": onDisablePlugin(GSON.fromJson(data, DisablePluginMessage.class)); break;
            case "plugin-enable": onEnablePlugin(GSON.fromJson(data, EnablePluginMessage.class)); break;
            default: break;
        }
    }

    /**
     * Called on the main thread for each LoginEvent while the bus subscription is registered.
     */
    protected void onLoginSucceed() {
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        loginSubscription = RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> onLoginSucceed());
        // Added to RxSubscriptions; removeRxBus removes it by this same reference.
        RxSubscriptions.add(loginSubscription);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(loginSubscription);
        // Stopping the poll here ties it to the bus registration; a later enterRoom still starts a
        // fresh one.
        if (messagePoll != null) {
            messagePoll.dispose();
        }
    }

    /**
     * Each empty hook below receives its parsed bean on the main thread; a subclass overrides only
     * the types it handles.
     */
    public void onUserEnter(UserEnterMessage message) {
    }

    public void onUserChat(UserChatMessage message) {
    }

    public void onNotice(NoticeMessage message) {
    }

    public void onLiveStarted(LiveStartMessage message) {
    }

    public void onLiveStop(LiveStopMessage message) {
    }

    public void onAddCommodity(CommodityAddMessage message) {
    }

    public void onDeleteCommodity(CommodityDeleteMessage message) {
    }

    public void onShowCommodity(ShowCommodityMessage message) {
    }

    public void onHideCommodity(HideCommodityMessage message) {
    }

    public void onFollow(FollowMessage message) {
    }

    public void onFansGroup(FansGroupMessage message) {
    }

    public void onGift(GiftMessage giftMessage) {
    }

    public void onLotteryUp(LotteryUpMessage message) {
    }

    public void onLotteryDown(LotteryDownMessage message) {
    }

    public void onDisablePlugin(DisablePluginMessage message) {
    }

    public void onEnablePlugin(EnablePluginMessage message) {
    }
}
