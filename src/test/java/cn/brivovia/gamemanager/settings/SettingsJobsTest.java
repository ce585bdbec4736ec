package cn.brivovia.gamemanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.SearchCacheManager;
import unnamed.SettingsManager;

/**
 * The settings, opened from the user centre's settings entry: the common settings clear the
 * cache, and the about page lists the entries the stand-in gives the settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private BackendServer server;
    private BaseActivity host;

    @Before
    public void setUp() {
        server = BackendServer.start();
        SettingsManager.getInstance().getPreferences().remove("prefs_key_about_data_list");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page on top: in a newly started host activity, or pushed into the current one. */
    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                host = (BaseActivity) Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Fragment top = host == null ? null : host.getCurrentFragment();
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private SettingsFragment settings() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_block).performClick();
        return open(SettingsFragment.class);
    }

    private static File fileOf(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void clearingTheCacheEmptiesItAndTellsTheSpaceFreed() throws Exception {
        File webImage = fileOf(AppUtils.getWebImageDir(RuntimeEnvironment.getApplication()), "banner.png", 2048);
        File upgrade = fileOf(AppUtils.getUpgradeDir(RuntimeEnvironment.getApplication()), "client.apk", 1024);
        SearchCacheManager.getInstance().addHistory("search_history", "星海");

        settings().getView().findViewById(R.id.common_settings_layout).performClick();
        CommonSettingsFragment common = open(CommonSettingsFragment.class);
        TextView clear = (TextView) common.getView().findViewById(R.id.clear_cache_button);
        assertEquals("清除缓存", clear.getText().toString());
        clear.performClick();
        assertFalse("a second tap must wait", clear.isEnabled());
        waitFor(() -> "清除缓存完成,释放了3K空间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(webImage.exists());
        assertFalse(upgrade.exists());
        assertTrue(SearchCacheManager.getInstance().getHistory("search_history").isEmpty());
    }

    @Test
    public void aboutListsTheEntriesTheServerGives() throws Exception {
        final SettingsFragment settings = settings();
        waitFor(() -> SettingsManager.getInstance().getPreferences().getString("prefs_key_about_data_list", null) != null);
        settings.getView().findViewById(R.id.about_brivovia_layout).performClick();
        AboutFragment about = open(AboutFragment.class);
        ListView list = (ListView) about.getView().findViewById(R.id.custom_list_view);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        TextView title = (TextView) adapter.getView(1, null, list).findViewById(R.id.title);
        TextView summary = (TextView) adapter.getView(1, null, list).findViewById(R.id.summary);
        assertEquals("客服电话", title.getText().toString());
        assertEquals("400-000-0000", summary.getText().toString());

        list.performItemClick(null, 2, 0);
        Intent weibo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://weibo.example.com/gamecentre", weibo.getDataString());
    }
}
