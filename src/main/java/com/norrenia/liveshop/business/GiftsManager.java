package com.norrenia.liveshop.business;

import com.norrenia.liveshop.api.ApiHelper;
import com.norrenia.liveshop.core.http.exception.ApiError;
import com.norrenia.liveshop.core.http.exception.ApiException;
import com.norrenia.liveshop.core.http.interceptor.Transformer;
import com.norrenia.liveshop.entity.GiftBean;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The gifts of the live shop, loaded once and kept.
 */
public class GiftsManager {
    private static final GiftsManager INSTANCE = new GiftsManager();
    private ArrayList<GiftBean> gifts;

    public static GiftsManager getInstance() {
        return INSTANCE;
    }

    /** Every gift, from the server the first time. */
    public Observable<ArrayList<GiftBean>> getGifts() {
        if (gifts != null) {
            return Observable.just(gifts);
        }
        return ApiHelper.getLiveShopApi().getGifts()
                .doOnNext(list -> gifts = list)
                .compose(Transformer.switchSchedulers());
    }

    /** The gift with that id; an unknown id ends in an error. */
    public Observable<GiftBean> findGiftById(long id) {
        return getGifts().map(list -> {
            for (GiftBean gift : list) {
                if (gift.getId() == id) {
                    return gift;
                }
            }
            throw new ApiException(new ApiError(-1, "礼物不存在"));
        });
    }
}
