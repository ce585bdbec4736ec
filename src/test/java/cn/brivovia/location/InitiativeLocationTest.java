/*
 * Asks the app for the current position through the "initiative_fetch_location_msg" message twice:
 * first with no position known, then after a simulated GPS reading. It checks each answer bundle
 * and, for the second, the action uploaded to the backend. fetch clears answer, sends the message
 * and waits until the listener has stored the reply, so each call returns its own answer.
 */
package cn.brivovia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed list's pull to refresh asks for the position now ("initiative_fetch_location_msg"):
 * with no fix the answer carries a state code; with one it carries the position, which is also
 * saved and uploaded to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitiativeLocationTest {
    /**
     * Backend whose store receives the uploaded client action.
     */
    private BackendServer server;
    /**
     * Reply bundle from the latest fetch; the listener writes it and waitFor reads it.
     */
    private Bundle answer;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Both permissions are granted before the first fetch, so the two answers differ only in
        // whether a position has been reported.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails with "timed out" after 60 seconds; each round idles the main looper and sleeps 20 ms.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Bundle fetch() throws Exception {
        // Cleared so the wait below ends on this request's answer and not on the previous one.
        answer = null;
        // The reply arrives through the listener, so fetch waits by idling the main looper until
        // the listener has run.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("initiative_fetch_location_msg", null,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        answer = bundle;
                    }
                });
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void pullToRefreshFetchesThePositionNow() throws Exception {
        Bundle none = fetch();
        // With no reading reported yet, the answer carries only a state code.
        assertTrue(none.containsKey("location_state_code"));
        assertFalse(none.containsKey("location_info"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The reading's time is set to the current time.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Reported through the shadow location manager as a GPS reading.
        shadowOf(lm).simulateLocation(fix);

        Bundle got = fetch();
        // The class loader lets the bundle rebuild the NGLocationInfo parcelable stored in it.
        got.setClassLoader(NGLocationInfo.class.getClassLoader());
        NGLocationInfo info = got.getParcelable("location_info");
        // Coordinates are compared within 1e-9, so they must come through unchanged.
        assertEquals(30.27, info.latitude, 1e-9);
        assertEquals(120.15, info.longitude, 1e-9);
        // The upload can come after the answer, so the test waits for any client action before
        // looking up the update_location one.
        waitFor(() -> !server.store().all("client_actions").isEmpty());
        JSONObject upload = server.store().find("client_actions", "action", "update_location");
        assertEquals(30.27, upload.getJSONObject("params").getDouble("lat"), 1e-9);
        assertEquals(120.15, upload.getJSONObject("params").getDouble("lng"), 1e-9);
    }
}
