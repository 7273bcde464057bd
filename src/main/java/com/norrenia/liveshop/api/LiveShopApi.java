/*
 * Retrofit declarations for the live-shop endpoints: categories, show lists and details,
 * playbacks, likes, commodities, entering a show, room messages and chats, lotteries, gifts and
 * boosters. Every call except getPlaybackInfo returns an RxJava Observable. The chat, lottery,
 * gift and booster paths nest the show id under the room id, so both ids are needed.
 */
package com.norrenia.liveshop.api;

import com.norrenia.liveshop.entity.BoosterBean;
import com.norrenia.liveshop.entity.CategoriesBean;
import com.norrenia.liveshop.entity.CommodityListBean;
import com.norrenia.liveshop.entity.EnterRoomBean;
import com.norrenia.liveshop.entity.GiftBean;
import com.norrenia.liveshop.entity.JoinLotteryBean;
import com.norrenia.liveshop.entity.LiveInfoBean;
import com.norrenia.liveshop.entity.LiveInfoDetailBean;
import com.norrenia.liveshop.entity.LotteryBean;
import com.norrenia.liveshop.entity.PlaybackInfoBean;
import com.norrenia.liveshop.entity.RoomMessagesBean;
import com.norrenia.liveshop.entity.message.UserChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LiveShopApi {
    @GET("categories")
    Observable<ArrayList<CategoriesBean>> getCategories();

    /** A page of lives in the given states (comma separated), of one category when given. */
    @GET("shows")
    Observable<ArrayList<LiveInfoBean>> getShows(@Query("states") String states, @Query("category") String category,
                                                 @Query("page") int page, @Query("size") int size);

    /**
     * The show id is a String here but a long in postLike and enterRoom; Retrofit writes both into
     * the path as text.
     */
    @GET("shows/{id}")
    Observable<LiveInfoDetailBean> getShowDetail(@Path("id") String id);

    /**
     * This returns a Call, not an Observable, so nothing is sent until the caller runs execute or
     * enqueue on it.
     */
    @GET("shows/{id}/playbacks")
    Call<List<PlaybackInfoBean>> getPlaybackInfo(@Path("id") String id);

    @POST("shows/{id}/likes")
    Observable<String> postLike(@Path("id") long showId);

    /** The commodities of a live (businessId) in a room (businessType). */
    @GET("commodities")
    Observable<List<CommodityListBean>> getCommodities(@Query("business_id") long businessId, @Query("business_type") String businessType);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a show without a password can
     * be entered with null.
     */
    @POST("shows/{id}/enter")
    Observable<EnterRoomBean> enterRoom(@Path("id") long showId, @Query("password") String password);

    /** The room's messages after afterId; without it, none, only the last id. */
    @GET("rooms/{room}/messages")
    Observable<RoomMessagesBean> getMessages(@Path("room") String roomId, @Query("after") Long afterId);

    /**
     * Each map entry becomes one query pair, and Retrofit rejects a null key or value here.
     */
    @GET("rooms/{room}/shows/{id}/chats")
    Observable<ArrayList<UserChatMessage>> getHistoryChat(@Path("room") String roomId, @Path("id") long showId, @QueryMap Map<String, Object> params);

    /**
     * The installed converter writes the map as the request body, and the reply is read as a plain
     * String.
     */
    @POST("rooms/{room}/shows/{id}/chats")
    Observable<String> sendMessages(@Path("room") String roomId, @Path("id") long showId, @Body Map<String, Object> params);

    @GET("rooms/{room}/shows/{id}/lotteries")
    Observable<ArrayList<LotteryBean>> getLottery(@Path("room") String roomId, @Path("id") long showId);

    @POST("rooms/{room}/shows/{id}/lotteries/{lottery}/join")
    Observable<JoinLotteryBean> joinLottery(@Path("room") String roomId, @Path("id") long showId, @Path("lottery") long lotteryId);

    /**
     * GiftsManager keeps the first list this returns and answers later requests from it.
     */
    @GET("gifts")
    Observable<ArrayList<GiftBean>> getGifts();

    @POST("rooms/{room}/shows/{id}/gifts/{gift}")
    Observable<String> sendGift(@Path("room") String roomId, @Path("id") long showId, @Path("gift") long giftId);

    @GET("rooms/{room}/shows/{id}/boosters")
    Observable<ArrayList<BoosterBean>> getBoosters(@Path("room") String roomId, @Path("id") long showId);
}
