/*
 * Runs FloatWindowService against a BackendServer started fresh for each test and seeded with one
 * float config for game 12. A check-game start command goes straight to onStartCommand, and
 * await() pumps the main looper until the service's windowContext holds the navigate window. The
 * switch window's off button is then clicked. The test checks that the navigate window is gone and
 * that the config stored under buildKey for the same id and package has ext1 set to "0".
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import cn.brivovia.floating.window.im.FloatWindowConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AttachedWindow;
import unnamed.FloatSwitchWindow;
import unnamed.FloatWindowConfigDao;
import unnamed.InstanceFactory;
import unnamed.NavigateWindow;
import unnamed.R;

/**
 * A game comes to the front: the service fetches its float config from the stand-in, shows the
 * floating icon and, the first time, the switch window; "off" closes the icon and stores the
 * user's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls every 10 ms for up to 60 s and idles the main looper on each pass, so work posted back
     * from other threads gets handled. It fails with "timed out" once the deadline passes and
     * returns as soon as the window is present.
     */
    private static void await(FloatWindowService service, Class<?> window) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!service.windowContext.containsWindow(window)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void gameInFrontShowsIconAndSwitchWindowWhoseOffClosesIt() throws Exception {
        // The gameId and pkgName match the extras sent below; expiredTime lies in the future, and
        // configList holds one entry.
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "脚本").put("type", 2))));
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        // Flags 0 and startId 1; the game id travels as the string "12", the same form later
        // passed to buildKey.
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
        await(service, NavigateWindow.class);
        assertTrue(service.windowContext.containsWindow(NavigateWindow.class));
        // Only NavigateWindow was awaited, so the switch window must already be attached by the
        // time the icon is.
        assertTrue(service.windowContext.containsWindow(FloatSwitchWindow.class));

        // windowContext keys attached windows by the window class's hashCode here.
        AttachedWindow switchWindow = service.windowContext.getAttachedWindow(FloatSwitchWindow.class.hashCode());
        switchWindow.findViewById(R.id.float_window_btn_off).performClick();
        // Runs the work the click posted before the window and stored config are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.windowContext.containsWindow(NavigateWindow.class));
        FloatWindowConfig config = InstanceFactory.getInstance(FloatWindowConfigDao.class)
                .queryByKey(FloatWindowService.buildKey("12", "com.example.game"));
        assertEquals("0", config.ext1);
    }
}
