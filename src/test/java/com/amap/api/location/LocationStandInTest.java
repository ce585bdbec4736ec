/*
 * Registers a listener on an a_2 manager built from the application context and the platform
 * LocationManager. It passes two locations to d.setLocation: one with a city and coordinates, and
 * one carrying an AMapException. After the main looper idles, it expects the listener to have
 * received exactly the first. It then passes the listener to manager.a, calls a_2.c() and calls
 * d.setLocation with null.
 */
package com.amap.api.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The AMap manager (a_2) hands a listener the location set on the device stand-in; an error result reaches only listeners that asked for every result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStandInTest {
    @Test
    public void listenerGetsTheDeviceLocation() {
        Context context = RuntimeEnvironment.getApplication();
        a_2 manager = a_2.a(context, context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Only the AMapLocation overload records anything, so the count below counts AMap results
        // alone.
        final List<AMapLocation> got = new ArrayList<>();
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                got.add(location);
            }

            @Override
            public void onLocationChanged(android.location.Location location) {
            }
        };
        manager.a(2000, 10, listener, "gps", false);
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setCity("杭州");
        here.setAdCode("330100");
        d.setLocation(here);
        AMapLocation failed = new AMapLocation("gps");
        // This location carries error code 12, and the assertion below expects it to reach this
        // listener zero times.
        failed.setAMapException(new AMapException(12, "no permission"));
        d.setLocation(failed);
        // Callbacks posted to the main thread run only when it idles, so the count is read
        // afterwards.
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals("杭州", got.get(0).getCity());
        assertEquals(30.27, got.get(0).getLatitude(), 1e-9);
        // These closing calls come after the assertions, so a failed assertion skips them.
        manager.a(listener);
        a_2.c();
        d.setLocation(null);
    }
}
