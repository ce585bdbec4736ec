/*
 * Checks that scripts run by the engine service report to the app's listener on the main thread.
 * setUp starts the framework with no modules and builds OctopusEngineService with Robolectric. It
 * registers the service's binder so that binding to that component connects to it, then starts
 * ScriptEngine and expects ENGINE_START_SUCCESS. install() writes one script file under the
 * service's scripts root and reads it back through getScriptList. The listener records each
 * callback as text, adding a suffix when it runs off the main thread, so the events list captures
 * both order and thread. waitFor polls that list while idling the main looper.
 */
package com.rallano.octopus.api.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.module.IModuleManifest;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.rallano.octopus.engine.OctopusEngineService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** Scripts run by the engine stand-in report to the app's listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptEngineTest {
    private static final String PKG = "com.example.game";
    /**
     * Tests compare the whole list as a string, so an extra event or an off-main-thread suffix
     * makes them fail.
     */
    private final List<String> events = new ArrayList<>();
    private OctopusEngineService service;

    private final OnScriptRunningStateListener listener = new OnScriptRunningStateListener() {
        @Override
        public void onScriptStart(ScriptEntry e) {
            events.add("start " + e.scriptName + main());
        }

        @Override
        public void onScriptFinished(ScriptEntry e, int state) {
            events.add("finished " + state + main());
        }

        @Override
        public void onScriptError(ScriptEntry e, String error) {
            events.add("error " + error + main());
        }

        // Window moves are ignored, so they never appear in the events list.
        @Override
        public void onWindowMoved(int x, int y) {
        }
    };

    /**
     * Returns an empty string on the main thread, so a start on it records just "start autofight"
     * and the expected strings carry no suffix.
     */
    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : " (off main thread)";
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty manifest array starts the framework with no modules.
        FrameworkFacade.getInstance().start(app, new IModuleManifest[0]);
        service = Robolectric.buildService(OctopusEngineService.class).create().get();
        // Robolectric does not create services for bindService by itself, so this mapping hands
        // back the binder from service.onBind(null).
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OctopusEngineService.class), service.onBind(null));
        // -1 is not expected to equal ENGINE_START_SUCCESS, so the assertion fails if the start
        // callback never runs.
        final int[] state = {-1};
        ScriptEngine.start(s -> state[0] = s, null);
        // The connection and the start callback are delivered only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScriptEntry.ENGINE_START_SUCCESS, state[0]);
        assertTrue(ScriptEngine.isEngineEnable());
    }

    @After
    public void tearDown() {
        // Destroying the engine after each test lets the next setUp start it again.
        ScriptEngine.destroy();
    }

    private ScriptEntry install(String name, String script) throws Exception {
        // Scripts are laid out as scriptsRoot/PKG/7_<name>, with the script body in SCRIPT_FILE.
        File dir = new File(service.scriptsRoot(), PKG + "/7_" + name);
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, OctopusEngineService.SCRIPT_FILE))) {
            w.write(script);
        }
        List<ScriptEntry> list = ScriptEngine.getScriptList(PKG);
        // Each test installs exactly one script, so the list must hold exactly that entry.
        assertEquals(1, list.size());
        return list.get(0);
    }

    /**
     * Matches by prefix, so "error" also matches "error script not found: ...". It makes up to
     * 6000 rounds of 10 ms (about 60 seconds), idling the main looper each round so posted
     * callbacks can run.
     */
    private void waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + prefix);
    }

    @Test
    public void unknownScriptReportsError() throws Exception {
        ScriptEntry entry = install("autofight", "log x\n");
        // The directory is changed after listing, so the engine is sent to a folder that does not
        // exist; the expected error text includes this path.
        entry.scriptDir = new File(service.scriptsRoot(), "missing").getAbsolutePath();
        ScriptEngine.startPlugin(entry, listener);
        waitFor("error");
        // The list must hold the error alone: no start event is expected for a script that is
        // never found.
        assertEquals("[error script not found: " + entry.scriptDir + "]", events.toString());
    }

    @Test
    public void stoppingRunningScriptStopsIt() throws Exception {
        // The long sleep keeps the script running, so the stop call reaches it before "log never"
        // does.
        ScriptEntry entry = install("autofight", "log begin\nsleep 10000\nlog never\n");
        ScriptEngine.startPlugin(entry, listener);
        waitFor("start");
        // Stopping only after the start event is seen makes sure the stop hits a running script.
        ScriptEngine.stopPlugin(entry);
        waitFor("finished");
        // The finish state must be SCRIPT_STATE_BUTTON_STOP, and the list must hold no error
        // event.
        assertEquals("[start autofight, finished " + ScriptEntry.SCRIPT_STATE_BUTTON_STOP + "]", events.toString());
    }
}
