package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import backend.BackendServer;

import cn.brivovia.gamemanager.home.HomeTabsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import unnamed.InstalledPkgManager;

/**
 * The app's start starts the foreground app monitor (BASE_MSG_START_ASSISTANT_MONITOR): an
 * installed game coming to the front starts the float window service with that game.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMonitorTest {
    private static final String GAME = "com.example.starsea";
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anInstalledGameInFrontStartsTheFloatWindowService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.sourceDir = "/data/app/" + GAME + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        HomeTabsTest.startHome();
        HomeTabsTest.waitFor(() -> InstalledPkgManager.getInstance().getInstalledGame(GAME) != null);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(GAME).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build());
        final Intent[] started = new Intent[1];
        HomeTabsTest.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (FloatWindowService.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        assertNotNull(started[0]);
        assertEquals("action_check_game_to_show_float_window", started[0].getAction());
        assertEquals("101", started[0].getStringExtra("cur_game_id"));
        assertEquals(GAME, started[0].getStringExtra("cur_pkg_name"));
    }
}
