package com.norrenia.lzcms.liveroom.business;

import android.content.Context;

/**
 * Gives the live-room module what it needs from the host app, through the IApp the host hands in.
 */
public class AppManager {

    public interface IApp {
        String getMobileWebUrl();

        boolean isLogin();

        String getCurrentToken();

        /**
         * Offers the host's sign-in.
         */
        void showLogin(Context context);
    }

    private static final AppManager instance = new AppManager();

    private IApp iApp;

    public static AppManager getInstance() {
        return instance;
    }

    public IApp getIApp() {
        return iApp;
    }

    public void setIApp(IApp iApp) {
        this.iApp = iApp;
    }
}
