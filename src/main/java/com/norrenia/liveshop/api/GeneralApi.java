package com.norrenia.liveshop.api;

import com.norrenia.liveshop.entity.general.FollowedBean;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GeneralApi {
    /** Whether the signed-in user follows each of the accounts joined with commas, by account. */
    @GET("follows")
    Call<HashMap<Long, FollowedBean>> getIsFollowed(@Query("accounts") String accounts);

    @FormUrlEncoded
    @POST("follows")
    Observable<String> setIsFollow(@Field("account") String account, @Field("follow") boolean follow);
}
