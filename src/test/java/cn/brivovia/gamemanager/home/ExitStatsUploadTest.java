/*
 * Checks that the statistics lines recorded during start-up reach the server's stats store once
 * the home is left with two back presses. The recorded lines are taken before leaving. They are
 * compared, ignoring order and extra records, with the line field of every stored record.
 */
package cn.brivovia.gamemanager.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatisticsTracker;

/**
 * Leaving the app from the home (back twice) hands the stats collected so far to the statistics
 * service (AppExitManager.exitApp, StatReporter.stop): the stand-in keeps each of their lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitStatsUploadTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void exitUploadsTheCollectedStats() throws Exception {
        Activity home = HomeTabsTest.startHome();
        List<String> collected = StatisticsTracker.getInstance().getRecorded();
        // Must be non-empty, or containsAll below would pass with nothing uploaded.
        assertFalse("the home's start records no stats", collected.isEmpty());

        // Two presses are needed, since the home is expected to leave only on the second.
        home.onBackPressed();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        HomeTabsTest.waitFor(() -> {
            List<String> kept = new ArrayList<String>();
            for (JSONObject record : server.store().all("stats")) {
                kept.add(record.getString("line"));
            }
            // Order and extra stored lines do not matter; each collected line must be present.
            return kept.containsAll(collected);
        });
    }
}
