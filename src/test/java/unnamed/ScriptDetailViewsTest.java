/*
 * Drives the script detail, settings, running-bar and error windows of the floating service
 * against a BackendServer started for each test. Every test begins with openDetail, which writes
 * the script, intro and config files into the script folder, opens the list over the game and
 * waits until the intro text is shown. Views are then clicked either by id or by their visible
 * text, located with the two find helpers. All waiting goes through ScriptListWindowTest.waitFor,
 * which idles the main looper between checks, so both engine threads and posted UI work get to
 * run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.floating.FloatIconTouchTest;
import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.rallano.octopus.engine.OctopusEngineService;
import com.rallano.octopus.engine.OctopusScriptUi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A script opened from the script list over the game: its detail page shows the introduction and
 * the config settings that the engine builds from the script's folder, the settings page its
 * settings, saved for the next run; when a run ends the floating icon is over the game again; a
 * script that stops because it was made for another screen shows its status, whose tap opens the
 * script error page; a script for a later SDK has the engine's newer package installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptDetailViewsTest {
    /**
     * Written to the intro file; openDetail treats the detail page as ready once a shown TextView
     * carries exactly this text.
     */
    private static final String INTRO = "自动刷副本：进入副本后开启，打完自动领奖。";
    /**
     * Lines of the form key=label=default: the tests look up the labels, the settings test expects
     * the defaults 3 and true in its widgets, and it expects the keys waves and reward in the
     * saved values file.
     */
    private static final String CONFIG = "waves=刷几波=3\nreward=自动领奖=true\n";
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // ScriptEngine.destroy is a static call, so engine state is reset for each test, before
        // the server goes down.
        ScriptEngine.destroy();
        server.stop();
    }

    /**
     * Root view attached for a window class, keyed by the class object's hashCode; the helpers
     * below search inside it.
     */
    private static View page(FloatWindowService service, Class<?> window) {
        return service.windowContext.getAttachedWindow(window.hashCode());
    }

    /**
     * Depth-first, pre-order search: the view itself is tested first, then each child of a
     * ViewGroup in index order, so the first match in layout order wins, and null comes back when
     * nothing matches. For a view that is not a group, the instanceof check in the loop condition
     * fails at once, so the loop is skipped.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text shown in the view. */
    private static TextView find(View view, String text) {
        // Only TextViews whose whole text equals the string and that are shown can match, so
        // hidden views holding the same label are skipped; since the predicate admits only
        // TextViews, the cast cannot fail.
        return (TextView) find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
    }

    /** The script, with its introduction and config, opened from the list over the game. */
    private FloatWindowService openDetail(String script) throws Exception {
        // The varargs are name/content pairs, three files here; after the list is open, the first
        // entry is tapped and the method waits until the intro is visible, which means the page
        // has read its folder.
        FloatWindowService service = ScriptListWindowTest.openScriptList(server, OctopusEngineService.SCRIPT_FILE,
                script, OctopusScriptUi.INTRO_FILE, INTRO, OctopusScriptUi.CONFIG_FILE, CONFIG);
        ScriptListWindowTest.openScript(service);
        ScriptListWindowTest.waitFor(() -> find(page(service, ScriptDetailPage.class), INTRO) != null);
        return service;
    }

    @Test
    public void detailPageShowsTheScriptsIntroductionAndConfigFromItsFolder() throws Exception {
        // A one-line script is enough; the bottom bar's middle button is expected to be enabled as
        // soon as the intro appears, with no extra wait.
        FloatWindowService service = openDetail("log wave 1\n");
        ScriptDetailPage detail = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        assertTrue(find(page(service, ScriptDetailPage.class), INTRO) != null);
        assertTrue(detail.bottomBar2.findViewById(R.id.bottom_bar_btn_mid).isEnabled());
        FloatIconTouchTest.picture(service, "script_detail_intro");

        // The right tab shows the config; the wait is needed because the label from the waves line
        // only appears once that tab has built its views.
        detail.radioGroup.findViewById(R.id.rb_tab_right).performClick();
        ScriptListWindowTest.waitFor(() -> find(page(service, ScriptDetailPage.class), "刷几波") != null);
        assertTrue(find(page(service, ScriptDetailPage.class), "自动领奖") != null);
        FloatIconTouchTest.picture(service, "script_detail_config");
    }

    @Test
    public void configTabShowsTheSettingsAgainWhenTheScriptIsOpenedAgain() throws Exception {
        FloatWindowService service = openDetail("log wave 1\n");
        ((ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class)).radioGroup.findViewById(R.id.rb_tab_right).performClick();
        ScriptListWindowTest.waitFor(() -> find(page(service, ScriptDetailPage.class), "刷几波") != null);
        // A single ACTION_UP of the back key closes the page; waiting until the window is gone
        // ensures the list is on top before it is used again.
        page(service, ScriptDetailPage.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ScriptListWindowTest.waitFor(() -> !service.windowContext.containsWindow(ScriptDetailPage.class));

        // The page for the second opening must build its config tab again, so the same label has
        // to appear on it.
        ScriptListWindowTest.openScript(service);
        ((ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class)).radioGroup.findViewById(R.id.rb_tab_right).performClick();
        ScriptListWindowTest.waitFor(() -> find(page(service, ScriptDetailPage.class), "刷几波") != null);
        assertTrue(find(page(service, ScriptDetailPage.class), "刷几波") != null);
    }

    @Test
    public void settingsPageShowsTheSettingsAndSavesThemForTheRun() throws Exception {
        // The sleep keeps the run alive long enough for the running window to be seen and the
        // values file to be checked before the stop.
        FloatWindowService service = openDetail("log wave 1\nsleep 5000\n");
        ScriptDetailPage detail = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        // The bottom bar's right item opens the settings page instead of starting the run.
        detail.bottomBar2.findViewById(R.id.bottom_bar_ll_right).performClick();
        ScriptListWindowTest.waitFor(() -> service.windowContext.containsWindow(ScriptSettingsPage.class));
        View settings = page(service, ScriptSettingsPage.class);
        // For each setting, the input sits at index 1 of its label's parent; the casts follow
        // CONFIG, where waves has a number and reward a boolean.
        ViewGroup waves = (ViewGroup) find(settings, "刷几波").getParent();
        EditText count = (EditText) waves.getChildAt(1);
        CheckBox reward = (CheckBox) ((ViewGroup) find(settings, "自动领奖").getParent()).getChildAt(1);
        // Defaults come from the third field of each CONFIG line: 3 for waves, true (so checked)
        // for reward.
        assertEquals("3", count.getText().toString());
        assertTrue(reward.isChecked());
        FloatIconTouchTest.picture(service, "script_settings");

        // changed, then "reset" brings the defaults back
        count.setText("8");
        // Tapping reset after typing 8 must restore the config default 3.
        find(settings, "恢复默认").performClick();
        assertEquals("3", count.getText().toString());
        // Five and an unchecked box give the expected file: one key=value line each, in CONFIG
        // order, labels dropped, that is waves=5 then reward=false.
        count.setText("5");
        reward.performClick();
        // This button both writes the values and starts the run, so the running window appears.
        find(settings, "保存并启动").performClick();
        ScriptListWindowTest.waitFor(() -> service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        assertTrue(service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        // The values file lies in the script's own folder, next to the files openDetail wrote.
        File values = new File(service.scriptEntry.scriptDir, OctopusScriptUi.VALUES_FILE);
        assertEquals("waves=5\nreward=false\n", new String(Files.readAllBytes(values.toPath()), StandardCharsets.UTF_8));
        // stopped, so that its end doesn't come in a later test and act on that test's windows (through the shared stack)
        find(page(service, ScriptRunningTimeWindow.class), "停止").performClick();
        ScriptListWindowTest.waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
    }

    @Test
    public void scriptStoppedForAnotherScreenShowsItsStatusWhichOpensTheErrorPage() throws Exception {
        // The screen line names a 720x1280 screen, which makes the run stop after the three-second
        // sleep.
        FloatWindowService service = openDetail("log wave 1\nsleep 3000\nscreen 720x1280\n");
        ScriptDetailPage detail = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        View start = detail.bottomBar2.findViewById(R.id.bottom_bar_btn_mid);
        // Start may not be enabled at once, so the test waits before clicking.
        ScriptListWindowTest.waitFor(start::isEnabled);
        assertTrue(start.isEnabled());
        start.performClick();
        // the page under the running bar is hidden half a second after it came up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The stop shows as a toast with the script name autofight, taken from the folder
        // 7_autofight.
        ScriptListWindowTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("autofight运行出错，已停止", ShadowToast.getTextOfLatestToast());
        // After the stop, the running bar is gone and the floating icon window is back.
        ScriptListWindowTest.waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class)
                && service.windowContext.containsWindow(NavigateWindow.class));

        // the icon's script menu brings the page back; back in the list, which the engine now gives
        // with the script's state; the script again
        ScriptListWindowTest.tapScriptMenu(service);
        ScriptListWindowTest.waitFor(() -> service.windowContext.containsWindow(ScriptDetailPage.class));
        page(service, ScriptDetailPage.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ScriptListWindowTest.waitFor(() -> !service.windowContext.containsWindow(ScriptDetailPage.class));
        GridView grid = ((ScriptListWindow) service.windowContext.getWindow(ScriptListWindow.class)).gridView;
        // The list now carries the engine's state for the script, and entry 0 must reach
        // STATE_SCREEN_NOT_MATCH before the script is opened again.
        ScriptListWindowTest.waitFor(() -> grid.getAdapter().getCount() > 0
                && ((ScriptEntry) grid.getAdapter().getItem(0)).state == ScriptEntry.STATE_SCREEN_NOT_MATCH);
        ScriptListWindowTest.openScript(service);
        // On the reopened page, the status label shows for the stopped script, and tapping it
        // leads to the error page.
        TextView status = (TextView) page(service, ScriptDetailPage.class).findViewById(R.id.status_label);
        ScriptListWindowTest.waitFor(status::isShown);
        assertEquals("脚本未运行， 点击反馈", status.getText().toString());
        FloatIconTouchTest.picture(service, "script_detail_status");
        status.performClick();
        ScriptListWindowTest.waitFor(() -> service.windowContext.containsWindow(ScriptErrorPage.class));
        // The error page shows a WebView; only the start of its last loaded URL is checked, so the
        // query value after it may vary.
        WebView web = (WebView) find(page(service, ScriptErrorPage.class), v -> v instanceof WebView);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith("http://help.example/tpl/android_new/faq1.html?modle="));
        FloatIconTouchTest.picture(service, "script_error_page");
    }

    @Test
    public void afterARunEndsTheIconIsOverTheGame() throws Exception {
        // The one-second sleep lets the run end by itself, without a stop tap.
        FloatWindowService service = openDetail("log wave 1\nsleep 1000\n");
        View start = ((ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class)).bottomBar2.findViewById(R.id.bottom_bar_btn_mid);
        ScriptListWindowTest.waitFor(start::isEnabled);
        // The middle button's label is checked before the tap that starts the run.
        assertEquals("启动", ((TextView) start).getText().toString());
        start.performClick();
        ScriptListWindowTest.waitFor(() -> service.windowContext.containsWindow(ScriptRunningTimeWindow.class));
        // the pages under the running bar are hidden half a second after it came up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        FloatIconTouchTest.picture(service, "script_running_bar");
        // The run ends on its own; then the running bar leaves, NavigateWindow remains, and its
        // icon must be visible.
        ScriptListWindowTest.waitFor(() -> !service.windowContext.containsWindow(ScriptRunningTimeWindow.class)
                && service.windowContext.containsWindow(NavigateWindow.class));
        assertTrue(page(service, NavigateWindow.class).findViewById(R.id.icon).isShown());
        FloatIconTouchTest.picture(service, "script_run_ended");
    }

    @Test
    public void scriptForALaterSdkHasTheEngineUpdated() throws Exception {
        // The sdk 2 line asks for a later SDK; the middle button is expected to change its label
        // and the status label to show below it.
        FloatWindowService service = openDetail("sdk 2\nlog wave 1\n");
        ScriptDetailPage detail = (ScriptDetailPage) service.windowContext.getWindow(ScriptDetailPage.class);
        TextView update = (TextView) detail.bottomBar2.findViewById(R.id.bottom_bar_btn_mid);
        ScriptListWindowTest.waitFor(update::isEnabled);
        assertTrue(update.isEnabled());
        assertEquals("插件异常", update.getText().toString());
        TextView status = (TextView) page(service, ScriptDetailPage.class).findViewById(R.id.status_label);
        assertTrue(status.isShown());
        assertEquals("当前版本暂不支持该脚本，", status.getText().toString());
        FloatIconTouchTest.picture(service, "script_detail_sdk");

        // the engine has no newer package yet
        update.performClick();
        // With no package in the updates folder yet, the tap only shows a failure toast.
        ScriptListWindowTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());

        // The file name carries the number 2 from the script's sdk line; two bytes are written
        // just so the file exists, since only the install intent is checked.
        File apk = new File(ScriptListWindowTest.engine.updatesDir(), "octopus-2.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        update.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the intent it polled, because locals captured
        // by a lambda must be effectively final.
        Intent[] install = new Intent[1];
        ScriptListWindowTest.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Installing is a VIEW intent whose data is the file Uri of the package.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
    }
}
