/*
 * Robolectric tests that register fake installed packages with the shadow package manager and
 * drive the app from its launcher, home tabs or a market link. They check what each page shows for
 * those packages against the data the BackendServer serves. Each test starts its own server in
 * setUp and stops it in tearDown, and setUp also drops two stored preferences. The open helper
 * builds started activities and watches fragment pushes until the wanted page is on top, keeping
 * the latest BaseActivity in the host field between calls. HomeTabsTest supplies the start-up,
 * waiting and text-matching helpers.
 */
package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.BackendServer;
import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.LaunchMarketActivity;
import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.DownloadListAdapter;
import unnamed.FloatWindowConfigDao;
import unnamed.InstanceFactory;
import unnamed.SettingsManager;

/**
 * The games installed on the device, as the server knows them: my games of the user centre, the
 * upgrade page of a game installed in an older version than the served one, the open button of an
 * installed game, and the float window setting of an installed game.
 */
@RunWith(RobolectricTestRunner.class)
public class InstalledGamesTest {
    /**
     * A new server for each test; tests add or read its records through store().
     */
    private BackendServer server;
    /**
     * The most recent BaseActivity that open() built. It stays null until a started activity is a
     * BaseActivity, and a later non-BaseActivity leaves it unchanged, so pages pushed into an
     * earlier host are still found.
     */
    private BaseActivity host;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Removed before each test so that nothing stored under these keys by an earlier test is
        // read back in this one.
        SettingsManager.getInstance().getPreferences().remove("pref_game_id_info");
        SettingsManager.getInstance().getPreferences().remove("pref_upgradable_apps");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers a package with the shadow package manager. The versionName is derived from the
     * code, so version code 3 gives "3.0". The label and source path are set directly, so no
     * resources are needed to show or locate the app.
     */
    private static void install(String pkgName, int versionCode, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgName;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkgName;
        info.applicationInfo.sourceDir = "/data/app/" + pkgName + "/base.apk";
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The page on top: in a newly started host activity, or pushed into the current one. */
    private <T> T open(Class<T> type) throws Exception {
        // Polls for up to 60 seconds. Each round idles the main looper so that posted work and
        // fragment transactions have run before the check.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records activity start requests, so each recorded intent is taken
            // off the queue and built here by its component class.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                host = activity instanceof BaseActivity ? (BaseActivity) activity : host;
            }
            // Only the host's current fragment counts, so a page buried under another one is not
            // returned.
            Fragment top = host == null ? null : host.getCurrentFragment();
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            // Fails with the page's name after the deadline; otherwise it sleeps 20 ms so
            // background loading threads can progress.
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void myGamesListsTheInstalledGamesTheServerKnows() throws Exception {
        // Two packages are installed, but the list below is expected to hold only the first. It
        // shows under the server's game name rather than its installed label.
        install("com.example.starsea", 3, "Starsea");
        install("com.example.notes", 1, "Notes");
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView count = (TextView) home.findViewById(R.id.game_count_text);
        // The profile tab's game count must settle at 1 before the list is opened; waitFor idles
        // the looper between checks.
        HomeTabsTest.waitFor(() -> "1".equals(count.getText().toString()));
        home.findViewById(R.id.section_game).performClick();
        final ListView list = (ListView) open(MyGamesFragment.class).getView().findViewById(R.id.my_games_list);
        HomeTabsTest.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("an app the server knows as no game is no game of mine", 1, list.getAdapter().getCount());
        assertEquals("星海远征", list.getAdapter().getItem(0));

        // Clicking position 0 with no row view still fires the list's item listener, which is
        // expected to push the detail page of that game.
        list.performItemClick(null, 0, 0);
        GameDetailNativePage detail = open(GameDetailNativePage.class);
        // 101 is the server's game id for the starsea package; the float setting test below stores
        // its configs under the same id.
        assertEquals(101, detail.getBundleArguments().getInt("gameId"));
    }

    @Test
    public void anInstalledGameOfTheRankingOpensFromItsButton() throws Exception {
        install("com.example.starsea", 3, "Starsea");
        // A launcher activity with a MAIN/LAUNCHER filter is registered, so that the package
        // manager can resolve a launch intent for the installed package.
        ComponentName main = new ComponentName("com.example.starsea", "com.example.starsea.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final CategoryRankFragment ranking = (CategoryRankFragment) HomeTabsTest.tabs(home).getCurrentPage();
        // A one-element array lets the lambda hand the found button out.
        final Button[] open = new Button[1];
        HomeTabsTest.waitFor(() -> {
            DownloadListAdapter adapter = CategoryRankFragment.getCategoryAdapter(ranking);
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Each row is built fresh from the adapter with no convert view, since the list
                // may not have laid that row out yet.
                View row = adapter.getView(i, null, null);
                Button button = (Button) row.findViewById(R.id.ng_progress_button_yellow);
                // Picks the row that names the game and whose button shows the open label instead
                // of the download one.
                if (HomeTabsTest.shows(row, "星海远征") && "打开".equals(button.getText().toString())) {
                    open[0] = button;
                }
            }
            return open[0] != null;
        });
        open[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The launch is only recorded, so the next started intent is compared with the registered
        // launcher component.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }

    @Test
    public void aGameInstalledInAnOlderVersionShowsOnTheUpgradePageOfItsMarketLink() throws Exception {
        // The first package is installed at version code 1, below the served version. The second,
        // at 7, is expected to count as up to date.
        install("com.example.starsea", 1, "Starsea");
        install("com.example.chess", 7, "Chess");
        // A market details link naming the package is handed to the link activity, which is
        // expected to push the upgrade page; open() builds whatever it starts.
        Robolectric.buildActivity(LaunchMarketActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.starsea"))).setup();
        MyGamesUpgradeFragment page = open(MyGamesUpgradeFragment.class);
        final ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.elv_upgradable_list);
        // Group 0 holds the upgradable games, and the adapter is only set once loading ends, so
        // both are waited for.
        HomeTabsTest.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals("the chess game is up to date", 1, list.getExpandableListAdapter().getChildrenCount(0));
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertTrue(HomeTabsTest.shows(row, "星海远征"));
        // "V1.0" comes from install() deriving versionName from version code 1; "V1.2.0" is the
        // version the server serves.
        assertTrue(HomeTabsTest.shows(row, "V1.0"));
        assertTrue(HomeTabsTest.shows(row, "V1.2.0"));
        // The upgradable count sent through the framework's synchronous message must match the
        // single row on the page.
        assertEquals(1, FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("base_biz_get_upgrade_app_count").getInt("count"));
    }

    @Test
    public void theFloatSettingOfAnInstalledGameShowsAndTurnsOff() throws Exception {
        // Two configs are stored for game 101, one per package; only the package installed below
        // is expected in the settings list.
        for (String pkgName : new String[]{"com.example.starsea", "com.example.other"}) {
            server.store().add("float_window_configs", new JSONObject().put("gameId", 101).put("pkgName", pkgName)
                    .put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                    .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "攻略").put("type", 2))));
        }
        // Installed after the configs are stored and before the app starts, so the app's first
        // load sees both.
        install("com.example.starsea", 3, "Starsea");
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_block).performClick();
        open(SettingsFragment.class).getView().findViewById(R.id.common_settings_layout).performClick();
        final View common = open(CommonSettingsFragment.class).getView();
        // The float window option becomes visible only after the configs load, hence the wait.
        HomeTabsTest.waitFor(() -> common.findViewById(R.id.main_options_float_window).getVisibility() == View.VISIBLE);
        common.findViewById(R.id.main_options_float_window_option).performClick();
        final ListView list = (ListView) open(FloatSettingsFragment.class).getView().findViewById(R.id.content_list);
        HomeTabsTest.waitFor(() -> list.getAdapter() != null);
        // The count 2 is the header plus one row.
        assertEquals("only the installed game's setting, under the header", 2, list.getCount());
        // Position 1 is the first row after the header.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(HomeTabsTest.shows(row, "Starsea"));
        ToggleButton toggle = (ToggleButton) row.findViewById(R.id.checkbox);
        assertTrue(toggle.isChecked());
        // The change is stored asynchronously, so the wait polls the DAO record under the key
        // built from game id and package until ext1 reads "0".
        toggle.performClick();
        final FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
        HomeTabsTest.waitFor(() -> "0".equals(dao.queryByKey(FloatWindowService.buildKey("101", "com.example.starsea")).ext1));
        // A freshly built row reflects the stored state, so its toggle must now be off.
        assertFalse(((ToggleButton) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).isChecked());
    }
}
