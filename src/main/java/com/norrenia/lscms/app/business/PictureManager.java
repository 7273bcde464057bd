package com.norrenia.lscms.app.business;

/**
 * The app's pictures and pop-up ad state.
 */
public class PictureManager {

    private static final PictureManager instance = new PictureManager();

    private boolean isshowAd = true;

    public static PictureManager getInstance() {
        return instance;
    }

    /**
     * Whether the pop-up ad may show; pages that must not be covered turn it off.
     */
    public void setIsshowAd(boolean isshowAd) {
        this.isshowAd = isshowAd;
    }
}
