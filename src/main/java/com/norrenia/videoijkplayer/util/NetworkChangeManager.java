/*
 * A single shared instance keeps a list of network listeners and passes each connectivity change
 * to every one of them; NetworkChangeReceiver calls notifyChange with NetworkUtil's type. A
 * receiver is registered whenever a Context listener arrives with an application context other
 * than the last one used. A listener added twice is kept only once.
 */
package com.norrenia.videoijkplayer.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners the network's kind (NetworkUtil.TYPE_…) on each connectivity change; the
 * receiver is registered, on the
 * application, with the first listener that is a Context (a screen).
 */
public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private final List<NetworkChangeReceiver.OnNetworkChangeListener> listeners = new ArrayList<>();
    private Context registeredOn;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public void addOnNetworkChangeListener(NetworkChangeReceiver.OnNetworkChangeListener listener) {
        // Application contexts are compared by identity: screens of one app share the same
        // application object, so only the first one registers.
        if (listener instanceof Context && registeredOn != ((Context) listener).getApplicationContext()) {
            registeredOn = ((Context) listener).getApplicationContext();
            registeredOn.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnNetworkChangeListener(NetworkChangeReceiver.OnNetworkChangeListener listener) {
        listeners.remove(listener);
    }

    void notifyChange(int type) {
        // Iterating over a copy lets a listener remove itself inside onChange without breaking the
        // loop.
        for (NetworkChangeReceiver.OnNetworkChangeListener listener : new ArrayList<>(listeners)) {
            listener.onChange(type);
        }
    }
}
