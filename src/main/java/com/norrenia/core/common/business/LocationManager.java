/*
 * Wraps a Baidu LocationClient in a lazily created singleton that passes location results to a
 * list of callbacks. openLocal asks for location and phone-state permissions and, once they are
 * granted, calls init, which builds the client only once with high-accuracy mode, address lookup
 * and GPS turned on. locate adds a callback and starts the client, but only if init has already
 * run; results then arrive through the shared listener. unlocate removes a callback and stoplocate
 * stops the client, and neither one touches the other's state.
 */
package com.norrenia.core.common.business;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norrenia.core.R;
import com.norrenia.core.common.Util.SpModelUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class LocationManager {
    /**
     * Null until init runs. While it is null, locate and stoplocate leave the client alone, and
     * once it is set init returns early.
     */
    private LocationClient locationClient;

    private BDLocation location;

    /**
     * A network or GPS fix counts as success. Every other location type goes to onLocateFail as
     * its type code. The last fix is kept in location.
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation.getLocType() != BDLocation.TypeNetWorkLocation && bdLocation.getLocType() != BDLocation.TypeGpsLocation) {
                if (listeners != null) {
                    // Both branches loop over a copy, so a callback can call unlocate or locate
                    // during delivery without disturbing the loop.
                    for (OnLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onLocateFail(bdLocation.getLocType());
                    }

                }
            } else {

                location = bdLocation;
                if (listeners != null) {
                    for (OnLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onLocateSuccess(location);
                    }

                }
            }
        }

    };

    private static LocationManager locationManager;

    /**
     * Duplicates are kept: adding the same callback twice makes it receive each result twice, and
     * unlocate removes only one of the two.
     */
    private ArrayList<OnLocationListener> listeners = new ArrayList<>();


    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (locationManager == null) {
            synchronized (LocationManager.class) {
                if (locationManager == null) {
                    locationManager = new LocationManager();
                }
            }
        }
        return locationManager;
    }


    public void openLocal(Context context) {
        SpModelUtils spModelUtils = SpModelUtils.getInstance(context);

        // The flag is keyed by the permission's own name and is set only on denial. While it reads
        // true, this method neither asks again nor calls init.
        if (!spModelUtils.getBoolean(Manifest.permission.ACCESS_COARSE_LOCATION, false)) {
            TedPermission.with(context)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            init(context);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            // Records the denial, passing 1000 * 60 * 60 * 12 = 43,200,000 as the
                            // third argument.
                            spModelUtils.setBoolean(Manifest.permission.ACCESS_COARSE_LOCATION, true, 1000 * 60 * 60 * 12);

                        }
                    })
                    .setDeniedMessage(context.getResources().getString(R.string.denied_message))
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_NETWORK_STATE
                    )
                    .check();
        }
    }


    public void init(Context context) {
        if (locationClient != null) {
            return;
        }
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    public void locate(OnLocationListener listener) {
        listeners.add(listener);
        // If init has not run, the callback stays in listeners and gets results only after a later
        // locate call starts a client.
        if (locationClient != null) {
            locationClient.start();
        }

    }

    public void unlocate(OnLocationListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void stoplocate() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }


}
