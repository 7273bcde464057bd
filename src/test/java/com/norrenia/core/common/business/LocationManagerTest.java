/*
 * Robolectric tests of the LocationManager singleton. With permissions granted, each location
 * pushed through LocationClient.setLocation reaches listeners as a success for network or GPS
 * fixes and as a failure carrying the type otherwise. Without permissions, openLocal shows the
 * denial toast and stores an expiry twelve hours ahead under the coarse-location key in the
 * "sp_model" preferences, and a second call inside that time asks nothing. Once the expiry has
 * passed it asks again.
 */
package com.norrenia.core.common.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.norrenia.core.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    private final List<Object> results = new ArrayList<>();
    private final OnLocationListener listener = new OnLocationListener() {
        @Override
        public void onLocateSuccess(BDLocation location) {
            results.add(location);
        }

        @Override
        public void onLocateFail(int locType) {
            results.add(locType);
        }
    };

    @After
    public void tearDown() {
        // The singleton outlives each test, so the listener is detached, locating stops and the
        // fake location is cleared before the next test.
        LocationManager.getInstance().unlocate(listener);
        LocationManager.getInstance().stoplocate();
        LocationClient.setLocation(null);
    }

    @Test
    public void grantedPermissionsLocateByNetworkOrGpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);

        LocationManager.getInstance().openLocal(app);
        LocationManager.getInstance().locate(listener);
        // a listener that leaves in its own callback
        LocationManager.getInstance().locate(new OnLocationListener() {
            @Override
            public void onLocateSuccess(BDLocation location) {
                LocationManager.getInstance().unlocate(this);
            }

            @Override
            public void onLocateFail(int locType) {
            }
        });
        BDLocation network = new BDLocation(BDLocation.TypeNetWorkLocation, 30.5, 114.3);
        LocationClient.setLocation(network);
        BDLocation gps = new BDLocation(BDLocation.TypeGpsLocation, 30.5, 114.3);
        LocationClient.setLocation(gps);
        // A server error arrives as onLocateFail with its type, not as a location.
        LocationClient.setLocation(new BDLocation(BDLocation.TypeServerError, 0, 0));

        // Trace: the network fix and the GPS fix give two successes and the server error gives one
        // failure, so there are three entries in that order; the self-removing listener adds
        // nothing.
        assertEquals(3, results.size());
        assertEquals(network, results.get(0));
        assertEquals(gps, results.get(1));
        assertEquals(BDLocation.TypeServerError, results.get(2));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void denialShowsTheMessageAndIsNotAskedAgainForTwelveHours() {
        Context app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();

        LocationManager.getInstance().openLocal(app);
        assertEquals(app.getString(R.string.denied_message), ShadowToast.getTextOfLatestToast());
        long expiry = app.getSharedPreferences("sp_model", Context.MODE_PRIVATE)
                .getLong(Manifest.permission.ACCESS_COARSE_LOCATION + "_expiry", 0);
        // The window is 12 * 3600 * 1000 = 43,200,000 ms added to the time before the call and to
        // now, which brackets the stored expiry.
        assertTrue(expiry >= before + 12 * 3600 * 1000L && expiry <= System.currentTimeMillis() + 12 * 3600 * 1000L);

        // Clearing the toast lets the next assertion show that the second call, within twelve
        // hours, shows none.
        ShadowToast.reset();
        LocationManager.getInstance().openLocal(app);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void expiredDenialAsksAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored denial whose expiry lies 1 ms in the past.
        app.getSharedPreferences("sp_model", Context.MODE_PRIVATE).edit()
                .putBoolean(Manifest.permission.ACCESS_COARSE_LOCATION, true)
                .putLong(Manifest.permission.ACCESS_COARSE_LOCATION + "_expiry", System.currentTimeMillis() - 1)
                .commit();

        LocationManager.getInstance().openLocal(app);
        assertNotNull(ShadowToast.getLatestToast());
    }
}
