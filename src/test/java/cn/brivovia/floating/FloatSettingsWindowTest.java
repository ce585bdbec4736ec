/*
 * Runs one scenario through the floating icon's settings window. It stores a config with three
 * menu entries (types 4, 5 and 3), taps the icon open, and clicks menu entries by index through
 * openMenuEntry. The chat switch is read back from the brivovia_floating shared preferences, where
 * a missing value counts as on. The settings window found the first time is used again after it is
 * reopened. The final turn-off is checked in the config stored by FloatWindowConfigDao, in the
 * latest toast and in the closed windows.
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import cn.brivovia.floating.window.im.FloatWindowConfig;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AttachedWindow;
import unnamed.ChatEntryWindow;
import unnamed.ContentWindowD;
import unnamed.ContentWindowManager;
import unnamed.ContentWindowE;
import unnamed.FloatMenuWindow;
import unnamed.FloatWindowConfigDao;
import unnamed.InstanceFactory;
import unnamed.NavigateWindow;
import unnamed.R;

/**
 * The floating icon's settings window: its chat switch turned off makes the chat menu show the
 * chat entry window, whose "start chatting" turns chat on again; "turn off" stores that the game's
 * floating window stays off and closes the windows.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatSettingsWindowTest {
    private BackendServer server;
    /**
     * Assigned by the test itself; openMenuEntry and chatOn read it, so they work only after that
     * assignment.
     */
    private FloatWindowService service;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls idle(), which runs work already due without moving the looper clock; the sleep gives
     * other threads real time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The index is the entry's position among the menu container's children; in this test 0 leads
     * to the chat windows and 1 to the settings window, ContentWindowE.
     */
    private void openMenuEntry(int index, Class<?> window) throws InterruptedException {
        service.windowContext.getWindow(FloatMenuWindow.class).container.getChildAt(index).performClick();
        waitFor(() -> service.windowContext.containsWindow(window));
    }

    private boolean chatOn() {
        // Defaults to true, so with nothing stored chat counts as on.
        return service.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS)
                .getBoolean("shared_prefs_chat_state", true);
    }

    @Test
    public void chatSwitchLeadsToChatEntryAndTurnOffKeepsFloatOff() throws Exception {
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "聊天").put("type", 4))
                        .put(new JSONObject().put("id", 2).put("name", "设置").put("type", 5))
                        .put(new JSONObject().put("id", 3).put("name", "消息").put("type", 3))));
        service = Robolectric.buildService(FloatWindowService.class).create().get();
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        View icon = service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart by event time, dispatched back to back: a tap that opens
        // the menu.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));

        openMenuEntry(1, ContentWindowE.class);
        AttachedWindow settings = service.windowContext.getAttachedWindow(ContentWindowE.class.hashCode());
        // The settings window must show the chat row for this config.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.im_chat_layout).getVisibility());
        settings.findViewById(R.id.im_chat_toggle).performClick();
        // Read right after the click, so the toggle must have stored the new state by the time
        // performClick returns.
        assertFalse(chatOn());

        openMenuEntry(0, ChatEntryWindow.class);
        // the chat window hands over to the entry window (it hides itself half a second later)
        assertEquals(ChatEntryWindow.class, ContentWindowManager.getInstance().peekWindow(0));
        // The join button must turn chat back on and open the chat page, ContentWindowD.
        service.windowContext.getAttachedWindow(ChatEntryWindow.class.hashCode()).findViewById(R.id.im_join_button).performClick();
        waitFor(() -> service.windowContext.containsWindow(ContentWindowD.class));
        // peekWindow(0) is the first window ContentWindowManager holds; the chat page has taken
        // the entry window's place there.
        assertEquals(ContentWindowD.class, ContentWindowManager.getInstance().peekWindow(0));
        assertTrue(chatOn());
        assertTrue(service.windowContext.containsWindow(ContentWindowD.class));

        openMenuEntry(1, ContentWindowE.class);
        // R.id.button in the settings window is the turn-off button.
        settings.findViewById(R.id.button).performClick();
        FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
        // The config is stored under buildKey of the game id and package; the wait ends once its
        // ext1 reads "0".
        waitFor(() -> "0".equals(dao.queryByKey(FloatWindowService.buildKey("12", "com.example.game")).ext1));
        FloatWindowConfig config = dao.queryByKey(FloatWindowService.buildKey("12", "com.example.game"));
        assertEquals("0", config.ext1);
        // Bit 0 of switchs must be set after turning off.
        assertEquals(1, config.switchs & 1);
        assertFalse(service.windowContext.containsWindow(ContentWindowE.class));
        assertFalse(service.windowContext.containsWindow(FloatMenuWindow.class));
        assertEquals("悬浮窗已关闭，下周将再次显示", ShadowToast.getTextOfLatestToast());
    }
}
