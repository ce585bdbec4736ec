/*
 * Checks the foreground-app monitor that the home start launches. An installed game brought to the
 * front through UsageStatsManager's shadow should make the app start FloatWindowService for that
 * game. setUp registers GAME with the package manager, sets 2 GB of total memory, starts home and
 * waits until InstalledPkgManager lists the game. gameInFront adds a usage record and collects
 * started services for five simulated seconds. The second test first switches the float window off
 * through the setting and FloatIPCExecutor's change command, then expects no start.
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import cn.brivovia.gamemanager.home.HomeTabsTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import unnamed.ExecutorRouter;
import unnamed.InstalledPkgManager;
import unnamed.SettingsManager;

/**
 * The app's start starts the foreground app monitor (BASE_MSG_START_ASSISTANT_MONITOR): an
 * installed game coming to the front starts the float window service with that game, unless the
 * float window was switched off in the settings (FloatIPCExecutor's setting change).
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMonitorTest {
    private static final String GAME = "com.example.starsea";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.sourceDir = "/data/app/" + GAME + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 * 1024 * 1024 = 2147483648 bytes; the long literal keeps the product out of int
        // overflow.
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        HomeTabsTest.startHome();
        // The tests run only after InstalledPkgManager lists GAME as an installed game.
        HomeTabsTest.waitFor(() -> InstalledPkgManager.getInstance().getInstalledGame(GAME) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game comes to the front; the float window service start the monitor asks for, if any. */
    private Intent gameInFront() {
        // First and last timestamps of 0 and Long.MAX_VALUE make the record current whatever time
        // range is queried.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(GAME).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build());
        // Up to five rounds, each advancing the main looper's clock 1 s; every started service is
        // drained, others are skipped, and null means none came within about 5 s.
        for (int poll = 0; poll < 5; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (FloatWindowService.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
        }
        return null;
    }

    @Test
    public void anInstalledGameInFrontStartsTheFloatWindowService() {
        Intent started = gameInFront();
        assertNotNull(started);
        assertEquals("action_check_game_to_show_float_window", started.getAction());
        // The game id and package name come along as extras on the service start.
        assertEquals("101", started.getStringExtra("cur_game_id"));
        assertEquals(GAME, started.getStringExtra("cur_pkg_name"));
    }

    @Test
    public void floatSwitchedOffInTheSettingsLeavesTheGameWithoutIt() {
        // what the common settings' float switch does when turned off
        SettingsManager.getInstance().getPreferences().putBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", false);
        // The preference is written first; the command then has the executor apply the change,
        // with no second argument, before the game comes to the front.
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", FloatIPCExecutor.CMD_FLOAT_WINDOW_SETTING_CHANGE);
        ExecutorRouter.getInstance().execute(FloatIPCExecutor.class, null, bundle);
        assertNull(gameInFront());
    }
}
