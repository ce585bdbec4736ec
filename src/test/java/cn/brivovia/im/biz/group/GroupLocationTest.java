/*
 * Checks that opening the group manage page for a group user 100 belongs to sends the device's
 * simulated GPS fix to the BackendServer, whose stored group record then holds that latitude and
 * longitude. The test saves the session, adds the group and a membership row, grants fine location
 * permission and simulates a fix, all before the page starts, so the fix is already there when the
 * page looks for it. startFragment only queues an activity intent, so the test builds that
 * activity itself and then polls the stored group until the coordinates show up.
 */
package cn.brivovia.im.biz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;

/**
 * The manage page (as the create success page opens it) places the owner's group where the
 * device is: the stand-in keeps the group's coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLocationTest {
    /**
     * A field initializer, and JUnit creates a new test instance for each test method, so each
     * test gets its own server and store.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        // Clears the saved session so a later test does not start logged in as user 100.
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls for up to 60 seconds, idling the main looper between checks so work posted to the main
     * thread runs, and sleeping 10 ms so background threads can make progress.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void managePagePlacesTheGroupWhereTheDeviceIs() throws Exception {
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
        JSONObject group = server.store().add("im_groups", new JSONObject().put("groupName", "开黑小分队").put("groupType", 1));
        // Links user 100 to the new group with roleType 1, using the id the store assigned to the
        // group record it returned.
        server.store().add("im_group_members", new JSONObject().put("groupId", group.optLong("id")).put("ucid", 100).put("roleType", 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated before the page opens, with a current timestamp so it counts as
        // recent.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        GroupInfo info = new GroupInfo();
        info.groupId = group.optLong("id");
        info.groupName = "开黑小分队";
        Bundle args = new Bundle();
        // The page gets its group from this parcel, and only the id and the name are set on it.
        args.putParcelable("groupInfo", info);
        args.putBoolean("is_pull_up", false);
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GroupManageFragment", args);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the intent that startFragment queued is read back, and the activity class
        // it names is built and taken through setup().
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup();
        // Polls the group object that add returned, so the test relies on the server updating that
        // record in place; both coordinates are then checked within 1e-9.
        waitFor(() -> group.optDouble("lat") == 30.27);
        assertEquals(30.27, group.optDouble("lat"), 1e-9);
        assertEquals(120.15, group.optDouble("lng"), 1e-9);
    }
}
