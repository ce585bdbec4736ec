/*
 * Sets up the engine service, one script and its detail page in the same way as
 * ScriptDetailPageTest. It then reads the header's two radio tabs, the second bottom bar's left
 * text and its middle button. Each tab click, followed by a main looper idle, must move the page's
 * ViewPager between items 0 and 1 and check the tapped tab. The two tabs must end up with
 * different text colours, and the bottom bar texts must swap between the start label and the
 * settings' reset and edit-start labels. A repeated tap on the shown tab must leave the pager
 * where it is.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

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
 * The script detail page's two tabs (TabPagerFragment's pager, switched from the header's tabs):
 * the second tab shows the script's settings with their buttons, the first one the script again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptDetailTabsTest {

    @Test
    public void tabsSwitchBetweenTheScriptAndItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the in-process engine's binder for its component so ScriptEngine.start binds
        // to it.
        OctopusEngineService engine = Robolectric.buildService(OctopusEngineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OctopusEngineService.class),
                engine.onBind(null));
        ScriptEngine.start(state -> { }, null);
        // The idle lets posted bind work run before the script list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The folder holds a single script file, so get(0) below is that script.
        File dir = new File(engine.scriptsRoot(), "com.example.game/7_autofight");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, OctopusEngineService.SCRIPT_FILE))) {
            w.write("log wave 1\n");
        }
        ScriptEntry entry = ScriptEngine.getScriptList("com.example.game").get(0);
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        // pkgName is static; the entries map holds only this script, keyed by its scriptId.
        FloatWindowService.pkgName = "com.example.game";
        service.scriptEntry = entry;
        service.scriptEntries = new HashMap<Integer, ScriptEntry>();
        service.scriptEntries.put(entry.scriptId, entry);
        ScriptUtils.jumpToScriptDetailPage(service, entry, 0, new Bundle());
        // After the idle the page window exists, so getWindow returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ScriptDetailPage page = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        // The views are read again after each click, so their current text reflects the selected
        // tab.
        TextView mid = (TextView) page.bottomBar2.findViewById(R.id.bottom_bar_btn_mid);
        TextView left = (TextView) page.bottomBar2.findViewById(R.id.bottom_bar_left_txt);
        RadioButton first = (RadioButton) page.headerBar.findViewById(R.id.rb_tab_left);
        RadioButton second = (RadioButton) page.headerBar.findViewById(R.id.rb_tab_right);
        assertEquals(app.getString(R.string.page_script_detail_boot_script), first.getText().toString());
        assertEquals(app.getString(R.string.page_script_detail_edit_script), second.getText().toString());
        // The page opens on the first tab, whose left label is the start text.
        assertEquals(0, page.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.page_brivovia_script_detail_bottombar_start), left.getText().toString());

        second.performClick();
        // Idles after each click so posted page changes settle before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.viewPager.getCurrentItem());
        assertTrue(second.isChecked());
        // The colours are only compared, not fixed, so the check holds whatever colours the theme
        // gives.
        assertTrue(second.getCurrentTextColor() != first.getCurrentTextColor());
        // Expected texts come from string resources, so changed translations do not break the
        // test. On the settings tab the left text is reset and the middle button is edit-start.
        assertEquals(app.getString(R.string.page_brivovia_script_edit_config_reset), left.getText().toString());
        assertEquals(app.getString(R.string.page_brivovia_script_edit_config_edit_start), mid.getText().toString());

        // the shown tab tapped again changes nothing
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager must still be on item 1.
        assertEquals(1, page.viewPager.getCurrentItem());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the first tab, the left label returns to the start text.
        assertEquals(0, page.viewPager.getCurrentItem());
        assertTrue(first.isChecked());
        assertEquals(app.getString(R.string.page_brivovia_script_detail_bottombar_start), left.getText().toString());
    }
}
