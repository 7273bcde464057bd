package com.norrenia.liveshop.api;

import com.norrenia.liveshop.entity.eshop.CommodityDetailsBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EshopApi {
    /** The details of the commodities whose ids are joined with commas. */
    @GET("commodities/details")
    Call<List<CommodityDetailsBean>> getCommodityMultiDetails(@Query("ids") String ids);
}
