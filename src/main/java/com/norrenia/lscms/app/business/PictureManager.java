package com.norrenia.lscms.app.business;

import com.google.gson.Gson;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.videoijkplayer.media.MediaItem;

/**
 * The app's pictures and ad state: the start and pop-up ads from the server, the link of a tapped
 * start ad waiting to open, and the result of the last upload.
 */
public class PictureManager {

    private static final PictureManager instance = new PictureManager();

    private boolean isshowAd = true;
    private String adPath;
    private MediaItem startAdsware;
    private MediaItem popAdsware;
    private boolean uploadSuccess;

    public static PictureManager getInstance() {
        return instance;
    }

    /**
     * Blocking: loads the ads, {"start": …, "pop": …}, from the content CMS at cmsUrl.
     */
    public void load(String cmsUrl) throws ApiException {
        String json = HttpUtil.executeGet(cmsUrl + "/public/ads", new HttpParameters(), null);
        StringUtil.checkHttpResponseError(json);
        Ads ads = new Gson().fromJson(json, Ads.class);
        startAdsware = ads.start;
        popAdsware = ads.pop;
    }

    /**
     * Whether the pending ad link may open; pages that must not be covered turn it off.
     */
    public boolean isIsshowAd() {
        return isshowAd;
    }

    public void setIsshowAd(boolean isshowAd) {
        this.isshowAd = isshowAd;
    }

    /**
     * The link of the start ad the user tapped, opened once the main screen is up; null for none.
     */
    public String getAdPath() {
        return adPath;
    }

    public void setAdPath(String adPath) {
        this.adPath = adPath;
    }

    public MediaItem getStartAdsware() {
        return startAdsware;
    }

    /**
     * The ad shown over the main screen at start; null for none.
     */
    public MediaItem getPopAdsware() {
        return popAdsware;
    }

    public void setUploadResult(boolean isSuccess, String msg) {
        uploadSuccess = isSuccess;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    private static class Ads {
        MediaItem start;
        MediaItem pop;
    }
}
