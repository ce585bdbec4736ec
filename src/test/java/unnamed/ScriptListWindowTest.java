/*
 * Holds helpers that the detail tests reuse, and one test of the list itself. openScriptList
 * starts the engine service and binds it, writes the script folder and stores a float-window
 * config on the server. It then starts the float service for the game and walks from the icon to
 * the list; openScript and tapScriptMenu continue from there. The engine it builds is kept in a
 * static field, overwritten by each call and read by other test classes afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.engine.OctopusEngineService;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Over a game, the floating icon's script menu opens the script list window with the scripts the
 * engine has for the game; a tapped script opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptListWindowTest {
    private BackendServer server;
    /** The engine that openScriptList started. */
    static OctopusEngineService engine;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        ScriptEngine.destroy();
        server.stop();
    }

    /**
     * Polls for up to 60 seconds: each round checks the condition, fails the test once past the
     * deadline, runs pending main-looper tasks and sleeps 10 ms so background threads can
     * progress. The last idle runs whatever the final round queued, so views are settled on
     * return.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The engine with the script 7_autofight of com.example.game, made of the files given (name,
     * content, ...), and the game in front; its icon's script menu opens the script list.
     */
    static FloatWindowService openScriptList(BackendServer server, String... files) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly, and the shadow routes a bindService to its component to
        // this instance's binder.
        engine = Robolectric.buildService(OctopusEngineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OctopusEngineService.class),
                engine.onBind(null));
        // Folder layout is package name, then number_name; the list shows autofight for
        // 7_autofight, as the test below checks.
        File dir = new File(engine.scriptsRoot(), "com.example.game/7_autofight");
        dir.mkdirs();
        // files holds name/content pairs, so an odd count makes files[i + 1] throw on the missing
        // content.
        for (int i = 0; i < files.length; i += 2) {
            try (FileWriter w = new FileWriter(new File(dir, files[i]))) {
                w.write(files[i + 1]);
            }
        }
        // The config turns the float window on for game 12 and lists one menu entry of type 2, and
        // tapScriptMenu clicks the menu's first child.
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "脚本").put("type", 2))));
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        // The action and extras name game 12 and the same package as the config; the wait below
        // checks that NavigateWindow comes up.
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        tapScriptMenu(service);
        waitFor(() -> service.windowContext.containsWindow(ScriptListWindow.class));
        return service;
    }

    /** Taps the floating icon and, in its menu, the script menu. */
    static void tapScriptMenu(FloatWindowService service) throws Exception {
        View icon = service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
        // A down and an up 50 ms apart at the same point form a tap.
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        service.windowContext.getWindow(FloatMenuWindow.class).container.getChildAt(0).performClick();
    }

    /** Taps the script's name in the list (loaded again on every show) and waits for its detail page. */
    static void openScript(FloatWindowService service) throws Exception {
        GridView grid = ((ScriptListWindow) service.windowContext.getWindow(ScriptListWindow.class)).gridView;
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // getView builds a fresh row, and a click on its name view opens the page, so the grid
        // needs no real layout.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.script_name).performClick();
        waitFor(() -> service.windowContext.containsWindow(ScriptDetailPage.class));
    }

    @Test
    public void scriptMenuListsTheGamesScriptsAndOpensOne() throws Exception {
        FloatWindowService service = openScriptList(server, OctopusEngineService.SCRIPT_FILE, "log wave 1\n");
        GridView grid = ((ScriptListWindow) service.windowContext.getWindow(ScriptListWindow.class)).gridView;
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        TextView name = (TextView) item.findViewById(R.id.script_name);
        // The shown name is the folder name without its number prefix.
        assertEquals("autofight", name.getText().toString());
        name.performClick();
        waitFor(() -> service.windowContext.containsWindow(ScriptDetailPage.class));
        assertTrue(service.windowContext.containsWindow(ScriptDetailPage.class));
        assertEquals("autofight", service.scriptEntry.scriptName);
    }
}
