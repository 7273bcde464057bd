/*
 * Application subclass that, in onCreate, creates the Session, registers itself with the live-room
 * AppManager and starts the live-shop and shop modules. Afterwards it answers that module's login,
 * token and web-url queries from the account held in memory and from the session.
 */
package com.norrenia.lscms.app;

import android.content.Context;

import com.norrenia.core.CoreApp;
import com.norrenia.core.common.model.Account;
import com.norrenia.liveshop.app.LiveShopHelper;
import com.norrenia.lscms.LiveShopOutBehavior;
import com.norrenia.lscms.app.act.LoginActivity;
import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.youzhanshop.YZApp;

/**
 * The host app's Application, named in the manifest: starts the session and hands the live-room
 * module the app.
 */
public class App extends CoreApp implements AppManager.IApp {

    private Session mSession;
    private Account account;

    public static App getInstance() {
        return (App) CoreApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The session is created before this object is handed to AppManager, so getMobileWebUrl
        // finds a session once onCreate has run. Its init runs only after LiveShopHelper.init.
        mSession = new Session(this);
        AppManager.getInstance().setIApp(this);
        LiveShopHelper.getInstance().init(this, new LiveShopOutBehavior());
        mSession.init();
        YZApp.getInstance().init(this);
    }

    public Session getmSession() {
        return mSession;
    }

    /**
     * The signed-in account, or null.
     */
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public long getAccountUserId() {
        // Returns 0 when no account or no user is set.
        return account == null || account.getUser() == null ? 0 : account.getUser().getId();
    }

    @Override
    public String getCurrentToken() {
        return account == null ? "" : account.getToken();
    }

    @Override
    public boolean isLogin() {
        // Signed in means only that an account is held; its token is not checked.
        return account != null;
    }

    @Override
    public void showLogin(Context context) {
        LoginActivity.start(context);
    }

    @Override
    public String getMobileWebUrl() {
        return mSession.getMobileWebUrl();
    }
}
