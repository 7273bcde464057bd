package com.norrenia.thirdloginandshare.share;

import android.content.Context;

/**
 * A share to one platform; ShareFactory makes them.
 */
public abstract class AbsShare {

    protected final Context context;

    protected AbsShare(Context context) {
        this.context = context;
    }

    public abstract void share(ShareContent content);
}
