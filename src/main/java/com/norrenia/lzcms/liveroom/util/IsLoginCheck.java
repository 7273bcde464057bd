package com.norrenia.lzcms.liveroom.util;

import android.content.Context;

import com.norrenia.lzcms.liveroom.business.AppManager;

/**
 * Tells whether the app is signed in; when it isn't, offers the host's sign-in on the given screen.
 */
public class IsLoginCheck {

    private final Context context;

    public IsLoginCheck(Context context) {
        this.context = context;
    }

    public boolean checkLogin() {
        AppManager.IApp app = AppManager.getInstance().getIApp();
        if (app.isLogin()) {
            return true;
        }
        app.showLogin(context);
        return false;
    }
}
