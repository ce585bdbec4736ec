/*
 * Drives the floating-window guide under Robolectric. One test reaches it from the settings
 * screens by switching the float option off and on; the other opens it directly after making the
 * device report a vendor build. Permissions are granted by changing shadow state, the usage-stats
 * app op and the overlay flag, and then calling resume(), so the guide sees them as it would after
 * a return from a system settings screen. nextActivity() turns each started intent into a built
 * activity and keeps it in host, which resume() acts on.
 */
package cn.brivovia.floating.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ToggleButton;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;

import unnamed.FloatGuideManager;
import unnamed.SettingsManager;

/**
 * Settings > common settings: switching the floating window on stores the choice and opens the
 * guide, which steps from usage access to the overlay permission as each is granted; "done" is
 * enabled only after both and closes the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatGuideFragmentTest {
    private BackendServer server;
    /**
     * The activity most recently built by nextActivity(); resume() pauses and resumes it, so it
     * must be set before resume() is called.
     */
    private ActivityController<? extends Activity> host;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 60 s, idling the main looper and sleeping 10 ms between checks. The final idle
     * runs whatever the change that met the condition posted, before the caller goes on.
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

    /** The activity that the last page went onto: a new one, or the one in front. */
    private Activity nextActivity() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each started activity is built only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            host = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no new start it returns the previous host; host is null until the first start, so
        // the first call must follow one.
        return host.get();
    }

    /** A user's tap: the button is pressed while it handles the click. */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // Runs what the click posted before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setUsageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the usage-stats op for this app's uid and package; MODE_IGNORED leaves the guide's
        // first step open and MODE_ALLOWED completes it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Back from a settings screen: the guide's activity resumes. */
    private void resume() {
        // The assertions after each call show that this pause and resume is where the guide picks
        // up the changed permission state.
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchingFloatOnOpensGuideThatStepsThroughPermissions() throws Exception {
        // an installed game that the server knows, with a float config
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Registers the package with the shadow package manager so it counts as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // Maps the package to game_id 12, the same gameId as the server config added below.
        SettingsManager.getInstance().getPreferenceStore().putString("pref_game_id_info",
                new JSONObject().put("com.example.game", new JSONObject().put("game_id", 12).put("game_name", "Example")).toString());
        // Runs after both the install and the preference write, so the scan can see both.
        InstalledGamesManager.getInstance().scanInstalledPackages();
        // neither usage access nor the overlay permission granted yet
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ShadowSettings.setCanDrawOverlays(false);
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "聊天").put("type", 4))));

        // Starts SettingsFragment through the framework; the next nextActivity() call builds the
        // activity that hosts it.
        FrameworkFacade.getInstance().getEnvironment().startFragment(SettingsFragment.class.getName(), null);
        nextActivity().findViewById(R.id.common_settings_layout).performClick();
        Activity commonActivity = nextActivity();
        // Polls because the float option row may be missing or not yet visible when the screen
        // first lays out.
        waitFor(() -> commonActivity.findViewById(R.id.main_options_float_window) != null
                && commonActivity.findViewById(R.id.main_options_float_window).getVisibility() == View.VISIBLE);
        // on by default: the first tap switches it off, the second on again
        ToggleButton toggle = (ToggleButton) commonActivity.findViewById(R.id.float_window_checkbox);
        assertTrue(toggle.isChecked());
        tap(toggle);
        // The default passed here is true, so the check passes only if false was actually stored.
        assertFalse(SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", true));
        assertEquals(View.GONE, commonActivity.findViewById(R.id.main_options_float_window_option).getVisibility());
        tap(toggle);
        // The default passed here is false, so only a stored true passes.
        assertTrue(SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", false));

        // Switching on started the guide, and this call makes its activity the host.
        Activity g = nextActivity();
        View statButton = g.findViewById(R.id.btn_stat_access);
        View floatButton = g.findViewById(R.id.btn_float_access);
        View done = g.findViewById(R.id.btn_done);
        // At first only the usage-access step takes clicks; the overlay step and done wait for it.
        assertTrue(statButton.isClickable());
        assertFalse(floatButton.isClickable());
        assertFalse(done.isEnabled());

        statButton.performClick();
        // The usage-access screen is started for result with request code 1; the overlay step
        // below uses 2.
        assertEquals(1, shadowOf(g).getNextStartedActivityForResult().requestCode);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        resume();
        // A granted step shows its icon and hides its button.
        assertEquals(View.VISIBLE, g.findViewById(R.id.iv_stat_access_icon).getVisibility());
        assertEquals(View.GONE, statButton.getVisibility());
        assertTrue(floatButton.isClickable());
        assertFalse(done.isEnabled());

        floatButton.performClick();
        assertEquals(2, shadowOf(g).getNextStartedActivityForResult().requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        resume();
        assertEquals(View.VISIBLE, g.findViewById(R.id.iv_float_access_icon).getVisibility());
        assertTrue(done.isEnabled());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done may either finish the activity or move off the guide fragment; either outcome
        // passes.
        assertTrue(g.isFinishing() || !(((BaseActivity) g).getCurrentFragment() instanceof FloatGuideFragment));
    }

    /** On MIUI (told by the Build values) the float permission is asked on MIUI's own screen, and "done" waits for the hide step. */
    @Test
    public void onMiuiGuideUsesItsScreenAndWaitsForTheHideStep() throws Exception {
        // The manufacturer and the system property together make the device look like the vendor
        // build this test targets.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V7");
        Context app = RuntimeEnvironment.getApplication();
        Intent miuiEditor = new Intent("miui.intent.action.APP_PERM_EDITOR");
        ResolveInfo security = new ResolveInfo();
        security.activityInfo = new ActivityInfo();
        security.activityInfo.packageName = "com.miui.securitycenter";
        security.activityInfo.name = "PermissionsEditorActivity";
        // Without this resolve entry the editor intent would resolve to no activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(miuiEditor, security);
        // Usage access is granted up front, so the overlay step is open straight away.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(false);

        FloatGuideManager.openFloatGuide();
        Activity g = nextActivity();
        g.findViewById(R.id.btn_float_access).performClick();
        // The overlay request goes to the vendor editor action and carries this app's package as
        // extra_pkgname.
        Intent asked = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals("miui.intent.action.APP_PERM_EDITOR", asked.getAction());
        assertEquals(app.getPackageName(), asked.getStringExtra("extra_pkgname"));

        ShadowSettings.setCanDrawOverlays(true);
        resume();
        // Granting the overlay opens an extra hide step, and done stays disabled until that step
        // is finished.
        View hide = g.findViewById(R.id.btn_miui_access);
        assertEquals(View.VISIBLE, g.findViewById(R.id.iv_miui_access_content).getVisibility());
        assertTrue(hide.isEnabled());
        assertFalse(g.findViewById(R.id.btn_done).isEnabled());
        hide.performClick();
        // The hide step starts its screen with request code 3.
        assertEquals(3, shadowOf(g).getNextStartedActivityForResult().requestCode);
        // Returning with no change in shadow state is enough here for the hide step to count as
        // finished.
        resume();
        assertEquals(View.VISIBLE, g.findViewById(R.id.iv_miui_access_icon).getVisibility());
        assertTrue(g.findViewById(R.id.btn_done).isEnabled());
    }
}
