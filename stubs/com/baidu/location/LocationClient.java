/*
 * Stand-in for Baidu's location SDK, a device service that can't be had here: a started client
 * reports the fix it is given through setLocation to its listeners, and a stopped one reports none.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final List<LocationClient> started = new CopyOnWriteArrayList<>();
    private static BDLocation lastLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    /** Hands a fix to every started client, as the device would. */
    public static void setLocation(BDLocation location) {
        lastLocation = location;
        for (LocationClient client : started) {
            client.report(location);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started.contains(this)) {
            started.add(this);
        }
        if (lastLocation != null) {
            report(lastLocation);
        }
    }

    public void stop() {
        started.remove(this);
    }

    private void report(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
