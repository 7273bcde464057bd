package com.norrenia.lscms.app;

import com.norrenia.core.CoreApp;
import com.norrenia.youzhanshop.YZApp;

/**
 * The host app's Application, named in the manifest.
 */
public class App extends CoreApp {

    @Override
    public void onCreate() {
        super.onCreate();
        YZApp.getInstance().init(this);
    }
}
