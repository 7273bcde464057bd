package com.norrenia.videoijkplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connectivity broadcast and hands the network's kind to NetworkChangeManager.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkChangeManager.getInstance().notifyChange(NetworkUtil.getConnectivityStatus(context));
    }

    public interface OnNetworkChangeListener {
        void onChange(int type);
    }
}
