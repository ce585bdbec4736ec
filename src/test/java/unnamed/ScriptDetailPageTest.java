package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.rallano.octopus.engine.OctopusEngineService;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A script tapped in the script list opens its detail page; "start" runs it through the engine
 * stand-in and the page hears its start and finish (ScriptStateBridge -> commands 57/64).
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptDetailPageTest {

    @Test
    public void scriptStartedFromItsDetailPageRunsAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OctopusEngineService engine = Robolectric.buildService(OctopusEngineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OctopusEngineService.class),
                engine.onBind(null));
        ScriptEngine.start(state -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(engine.scriptsRoot(), "com.example.game/7_autofight");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, OctopusEngineService.SCRIPT_FILE))) {
            w.write("log wave 1\nsleep 500\n");
        }
        ScriptEntry entry = ScriptEngine.getScriptList("com.example.game").get(0);

        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        FloatWindowService.pkgName = "com.example.game";
        service.scriptEntry = entry;
        service.scriptEntries = new HashMap<Integer, ScriptEntry>();
        service.scriptEntries.put(entry.scriptId, entry);
        ScriptUtils.jumpToScriptDetailPage(service, entry, 0, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.p.containsWindow(ScriptDetailPage.class));

        ScriptDetailPage page = (ScriptDetailPage) service.p.getWindow(ScriptDetailPage.class);
        page.bottomBar2.findViewById(R.id.bottom_bar_btn_mid).performClick();
        for (int i = 0; i < 300 && !service.p.containsWindow(ScriptRunningTimeWindow.class); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(service.p.containsWindow(ScriptRunningTimeWindow.class));
        for (int i = 0; i < 300 && service.p.containsWindow(ScriptRunningTimeWindow.class); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // finished: the running bar closed itself again
        assertTrue(!service.p.containsWindow(ScriptRunningTimeWindow.class));
    }
}
