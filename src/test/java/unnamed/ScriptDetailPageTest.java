/*
 * Each test builds an OctopusEngineService and registers its binder so ScriptEngine.start binds to
 * it. It writes a script under the engine's scripts root for a game package and opens that
 * script's detail page in a FloatWindowService window context. Tests then tap the start button and
 * wait, idling the main looper, for the ScriptRunningTimeWindow to appear or vanish, reading
 * ScriptStateBridge.scriptRunning and the latest toast. shareXml, when set before startFromPage,
 * writes a share.xml beside the script. The engine is destroyed after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.rallano.octopus.engine.OctopusEngineService;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A script tapped in the script list opens its detail page; "start" runs it through the engine
 * stand-in and the page hears its start and finish (ScriptStateBridge -> commands 57/64); "stop"
 * on its running bar stops it; a script the engine can't find ends with the code's error toast; a
 * script shared without text still shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptDetailPageTest {
    /**
     * Kept in fields so tapStart and the tests can reach the service's windows after startFromPage
     * returns.
     */
    private OctopusEngineService engine;
    private FloatWindowService service;
    /** The script's share.xml, when it has one. */
    private String shareXml;

    @After
    public void tearDown() {
        // ScriptEngine is driven through static calls, so it is destroyed here to let the next
        // startFromPage start it again.
        ScriptEngine.destroy();
    }

    /**
     * Idles the main looper each round so window changes posted from the engine's callbacks take
     * effect, and fails after 60 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Installs the script, opens its detail page and taps "start"; returns the script's folder. */
    private File startFromPage(String script) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The engine service runs in-process. Registering its onBind result makes a bind to this
        // component return it, which is what ScriptEngine.start binds to.
        engine = Robolectric.buildService(OctopusEngineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OctopusEngineService.class),
                engine.onBind(null));
        // The state callback does nothing; the tests watch windows and ScriptStateBridge instead.
        ScriptEngine.start(state -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The folder sits under the package name; get(0) below assumes this is the only script
        // listed for that package.
        File dir = new File(engine.scriptsRoot(), "com.example.game/7_autofight");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, OctopusEngineService.SCRIPT_FILE))) {
            w.write(script);
        }
        // Only the share test sets shareXml; the other tests write no share.xml.
        if (shareXml != null) {
            try (FileWriter w = new FileWriter(new File(dir, "share.xml"))) {
                w.write(shareXml);
            }
        }
        ScriptEntry entry = ScriptEngine.getScriptList("com.example.game").get(0);

        service = Robolectric.buildService(FloatWindowService.class).create().get();
        // pkgName is static, so it is set on the class. scriptEntries maps scriptId to entry and
        // holds only this script.
        FloatWindowService.pkgName = "com.example.game";
        service.scriptEntry = entry;
        service.scriptEntries = new HashMap<Integer, ScriptEntry>();
        service.scriptEntries.put(entry.scriptId, entry);
        // Opens the page as the script list would. The idle after it lets the window attach before
        // containsWindow is checked.
        ScriptUtils.jumpToScriptDetailPage(service, entry, 0, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.windowContext.containsWindow(ScriptDetailPage.class));
        return dir;
    }

    private void tapStart() {
        // Start is the middle button of the page's second bottom bar.
        ScriptDetailPage page = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        page.bottomBar2.findViewById(R.id.bottom_bar_btn_mid).performClick();
    }

    @Test
    public void scriptStartedFromItsDetailPageRunsAndFinishes() throws Exception {
        // The script sleeps after logging, which gives the running bar time to show before the
        // script ends; the second wait then sees it close.
        startFromPage("log wave 1\nsleep 500\n");
        tapStart();
        waitFor(() -> service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        assertTrue(service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        // finished: the running bar closed itself again
        assertFalse(service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
    }

    @Test
    public void stopOnTheRunningBarStopsTheScript() throws Exception {
        // The long sleep keeps the script running until stop is clicked.
        startFromPage("log begin\nsleep 60000\n");
        tapStart();
        waitFor(() -> ScriptStateBridge.scriptRunning);
        assertTrue(ScriptStateBridge.scriptRunning);
        // The stop button is the running bar container's third child; its text is checked before
        // clicking.
        TextView stop = (TextView) service.windowContext.getWindow(ScriptRunningTimeWindow.class).container.getChildAt(2);
        assertEquals("停止", stop.getText().toString());
        stop.performClick();
        waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        assertFalse(service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        // Stopping must clear the bridge flag as well as close the bar.
        assertFalse(ScriptStateBridge.scriptRunning);
    }

    @Test
    public void scriptTheEngineCannotFindEndsWithTheErrorToast() throws Exception {
        File dir = startFromPage("log wave 1\n");
        // The script file is deleted after the entry was listed, leaving an entry whose script the
        // engine cannot find.
        new File(dir, OctopusEngineService.SCRIPT_FILE).delete();
        tapStart();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("autofight运行出错，已停止", ShadowToast.getTextOfLatestToast());
        // After the error toast the running bar must also close.
        waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        assertFalse(service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
    }

    /** Started while the engine is not up yet: the message window tells about root, the engine starts and the script runs. */
    @Test
    public void startBeforeTheEngineIsUpShowsTheRootMessageAndRunsOnceItIs() throws Exception {
        startFromPage("log wave 1\nsleep 500\n");
        // The engine is destroyed after the page is open, so the start tap finds it down.
        ScriptEngine.destroy();
        // The ask-root flag is cleared before the tap; the root message window is then expected on
        // start.
        WindowHelper.setAskRootFlag(false);
        tapStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.windowContext.containsWindow(MessageWindow.class));
        // The message window is looked up by MessageWindow.class.hashCode(), which is the key
        // getAttachedWindow takes here.
        TextView message = (TextView) service.windowContext.getAttachedWindow(MessageWindow.class.hashCode())
                .findViewById(R.id.float_sp_cant_detect_hint);
        assertEquals("脚本需要 ROOT 权限，请在弹出的授权窗口中允许", message.getText().toString());
        waitFor(() -> service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        // By the time the running bar shows, the engine must be enabled again.
        assertTrue(ScriptEngine.isEngineEnable());
        assertTrue(service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        // Also waits for the running bar to close, so the script has ended before tearDown
        // destroys the engine.
        waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
    }

    /** A script whose share.xml gives a title and a link but no text: its page opens with the share button. */
    @Test
    public void scriptSharedWithoutTextShowsItsPageWithTheShareButton() throws Exception {
        // The share file has a title and a link but no text element.
        shareXml = "<share><title>自动刷副本</title><shareUrl>http://share.example/s/7</shareUrl></share>";
        startFromPage("log wave 1\n");
        ScriptDetailPage page = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        // isShown is true only if the view and all its parents are visible, so the share button
        // must be on screen, not just present in the layout.
        assertTrue(page.headerBar.findViewById(R.id.ll_header_bar_right_shareview).isShown());
    }
}
