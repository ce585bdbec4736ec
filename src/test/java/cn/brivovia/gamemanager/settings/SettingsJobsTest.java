/*
 * Walks the settings screens the way a user reaches them, from the home screen's profile tab
 * through its settings entry. Each checked job then runs against a local backend. The backend is
 * started fresh in setUp, and three preference keys are removed so that every test begins from the
 * defaults. `settings()` clicks from home to the settings page, and `open()` builds whatever
 * activity the last click started and polls until the wanted fragment is the host's current one.
 * `waitFor()` keeps running the main looper so that results posted from background work land. The
 * four tests cover clearing the cache, choosing the download location and auto-install, the about
 * list the server supplies, and the update check and download.
 */
package cn.brivovia.gamemanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.DownloadDataHelper;
import unnamed.SearchCacheManager;
import unnamed.SettingsManager;
import unnamed.UpdateDialog;

/**
 * The settings, opened from the user centre's settings entry: the common settings clear the
 * cache, the download settings choose where downloads go, the about page lists the entries
 * the stand-in gives the settings page, and the check for updates offers the client's newer
 * version that the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Started before and stopped after each test; the update test edits its store to publish a
     * newer client.
     */
    private BackendServer server;
    /**
     * The last activity built by `open()`; it is kept while no new activity starts, so pages
     * pushed into it are still found.
     */
    private BaseActivity host;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Without a stored about list, the about test must wait for the settings page to fetch a
        // fresh one.
        SettingsManager.getInstance().getPreferences().remove("prefs_key_about_data_list");
        // With no stored root the download path falls back to the internal files directory, which
        // the download test asserts first.
        SettingsManager.getInstance().getPreferences().remove("download_root_dir");
        // Missing means the toggle starts checked, so the later false read proves the tap was
        // saved.
        SettingsManager.getInstance().getPreferences().remove("auto_install");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails with "timed out" after 60 seconds; between checks it idles the main looper and sleeps
     * 20 ms so background threads can post back.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page on top: in a newly started host activity, or pushed into the current one. */
    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each started activity is built and set up in turn and becomes the new host; with
            // none, the current host is checked again.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                host = (BaseActivity) Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Before any activity has been built there is no host, so polling continues until the
            // deadline.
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
        // The profile tab's content must be in place before its settings block can be found and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_block).performClick();
        return open(SettingsFragment.class);
    }

    /**
     * Writes exactly `size` zero bytes, so the freed space the cache clear reports is known in
     * advance.
     */
    private static File fileOf(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void clearingTheCacheEmptiesItAndTellsTheSpaceFreed() throws Exception {
        // 2048 + 1024 = 3072 bytes, which the toast reports as 3K once both files are deleted.
        File webImage = fileOf(AppUtils.getWebImageDir(RuntimeEnvironment.getApplication()), "banner.png", 2048);
        File upgrade = fileOf(AppUtils.getUpgradeDir(RuntimeEnvironment.getApplication()), "client.apk", 1024);
        SearchCacheManager.getInstance().addHistory("search_history", "星海");

        settings().getView().findViewById(R.id.common_settings_layout).performClick();
        CommonSettingsFragment common = open(CommonSettingsFragment.class);
        TextView clear = (TextView) common.getView().findViewById(R.id.clear_cache_button);
        assertEquals("清除缓存", clear.getText().toString());
        clear.performClick();
        // The button is disabled as soon as clearing starts and stays so until the toast.
        assertFalse("a second tap must wait", clear.isEnabled());
        waitFor(() -> "清除缓存完成,释放了3K空间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(webImage.exists());
        assertFalse(upgrade.exists());
        assertTrue(SearchCacheManager.getInstance().getHistory("search_history").isEmpty());
    }

    /**
     * Depth-first search returning the first `ListView` met, or null when the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop's condition ends the search at leaf views, which are not `ViewGroup`s.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void downloadsGoWhereTheDownloadSettingsSay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        settings().getView().findViewById(R.id.update_settings_layout).performClick();
        DownloadSettingsFragment download = open(DownloadSettingsFragment.class);
        TextView path = (TextView) download.getView().findViewById(R.id.download_path_text);
        assertEquals(app.getString(R.string.storage_phone_path_prefix) + new File(app.getFilesDir(), "download"), path.getText().toString());

        download.getView().findViewById(R.id.download_path_block).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        // Position 1 is the choice the following assertions show to be the external storage path.
        listIn(choices.getWindow().getDecorView()).performItemClick(null, 1, 0);
        // Closing the dialog applies the choice; idling lets the path text refresh.
        choices.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        String sdcard = new File(app.getExternalFilesDir(null), "download").getAbsolutePath();
        assertEquals(app.getString(R.string.storage_sdcard_path_prefix) + sdcard, path.getText().toString());
        // Index 1 of the returned pair is the chosen path.
        assertEquals(sdcard, DownloadDataHelper.getDownloadPath(app)[1]);

        ToggleButton autoInstall = (ToggleButton) download.getView().findViewById(R.id.download_auto_install_toggle);
        assertTrue(autoInstall.isChecked());
        // Pressed around the click as a real tap would be; CommonSettingsTest shows an unpressed
        // change saves nothing.
        autoInstall.setPressed(true);
        autoInstall.performClick();
        assertFalse(SettingsManager.getInstance().getPreferences().getBoolean("auto_install", true));
    }

    @Test
    public void aboutListsTheEntriesTheServerGives() throws Exception {
        final SettingsFragment settings = settings();
        // The settings page's fetch must have stored the list before the about page reads it.
        waitFor(() -> SettingsManager.getInstance().getPreferences().getString("prefs_key_about_data_list", null) != null);
        settings.getView().findViewById(R.id.about_brivovia_layout).performClick();
        AboutFragment about = open(AboutFragment.class);
        ListView list = (ListView) about.getView().findViewById(R.id.custom_list_view);
        ListAdapter adapter = list.getAdapter();
        // Three entries from the server; row 1 carries a title and summary, and row 2 opens a
        // link.
        assertEquals(3, adapter.getCount());
        TextView title = (TextView) adapter.getView(1, null, list).findViewById(R.id.title);
        TextView summary = (TextView) adapter.getView(1, null, list).findViewById(R.id.summary);
        assertEquals("客服电话", title.getText().toString());
        assertEquals("400-000-0000", summary.getText().toString());

        // Clicking row 2 starts an activity whose data is the entry's link.
        list.performItemClick(null, 2, 0);
        Intent weibo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://weibo.example.com/gamecentre", weibo.getDataString());
    }

    @Test
    public void checkForUpdatesOffersTheNewerVersionAndFetchesIt() throws Exception {
        View check = settings().getView().findViewById(R.id.check_update_layout);
        check.performClick();
        // The stored client record is not newer than the running client, so the first check ends
        // with the up-to-date toast.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Replacing record 100 with 101 makes the next check find a newer version.
        server.store().update("client_versions", "versionCode", 100, new JSONObject().put("versionCode", 101)
                .put("versionName", "1.1.0").put("fileSize", 1572864).put("publishTime", "2025-01-10 09:30:00"));
        check.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // 1572864 / 1048576 = 1.5, shown as "1.5M".
        assertEquals("版本:1.1.0 | 大小:1.5M", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
        assertEquals("发布时间:2025年1月10日", ((TextView) update.findViewById(R.id.update_date)).getText().toString());
        // Clearing earlier services ensures the next started service is the one the confirm button
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        update.findViewById(R.id.btn_confirm).performClick();
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), fetch.getComponent().getClassName());
        // Robolectric records started services without running them, so the test creates the
        // service and starts it with start id 1.
        Robolectric.buildService(UpgradeService.class, fetch).create().startCommand(0, 1);
        File apk = new File(AppUtils.getUpgradeDir(RuntimeEnvironment.getApplication()), "upgrade.apk");
        // The download is complete when the file reaches the size the record declares.
        waitFor(() -> apk.length() == 1572864);
    }
}
