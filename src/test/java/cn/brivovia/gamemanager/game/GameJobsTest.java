/*
 * Covers a game's activity banner and its article pages on the detail page, and the space manager
 * reached through the profile tab and settings, each test against a fresh BackendServer. Pages are
 * reached through open(), which builds every activity the app starts and keeps the last
 * BaseActivity in host, so pages pushed into that activity are found too; waitFor pumps the main
 * looper until a condition holds. The two space-manager tests write to Robolectric's external
 * storage before starting home. The data-packet test also installs the SdcardResources shadow, so
 * resource paths under /sdcard point into that storage.
 */
package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameArticlePage;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsBridge;
import unnamed.MenuPopupWindow;
import unnamed.PreferenceHelper;
import unnamed.ShareDialog;
import unnamed.StatBundleHelper;

/**
 * A game's current activity on its detail page (game 102 of the stand-in has one), its articles, and the space
 * manager of the settings, which finds the game packages kept on the storage and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private BackendServer server;
    /**
     * The last BaseActivity built by open(), kept between calls so fragments pushed into it
     * without a new start are still found.
     */
    private BaseActivity host;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
            // Reading the next started intent removes it, so each start is built once; several
            // starts pending at once are handled one per pass of the loop.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                // Only a BaseActivity replaces host, because the top page is read through its
                // getCurrentFragment.
                host = activity instanceof BaseActivity ? (BaseActivity) activity : host;
            }
            Fragment top = host == null ? null : host.getCurrentFragment();
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void activityBannerOfAGameOpensItsPage() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(102));
        final GameDetailNativePage page = open(GameDetailNativePage.class);
        final View banner = page.getView().findViewById(R.id.active_pic);
        // The banner turns visible once the game's activity info has loaded, so getActiveInfo is
        // read only after that.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("棋局周年庆", GameDetailNativePage.getActiveInfo(page).title);
        banner.performClick();
        // The banner tap starts MainActivity, which is built from that intent so it hosts the web
        // page for the activity.
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        ForumWebPageFragment web = open(ForumWebPageFragment.class);
        // startsWith lets query parameters follow the page path; the full URL doubles as the
        // failure message.
        assertTrue(web.getBundleArguments().getString("url"),
                web.getBundleArguments().getString("url").startsWith(server.baseUrl() + "/activity/chess-anniversary.html"));
    }

    /**
     * A game with articles (103 of the stand-in), opened from its row on the home: its page lists
     * them under 游戏资讯, whose tap opens the game's article pages, a tab for each category. (A tall
     * screen, so that the page's sections are laid out down to the articles.)
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void articlesOfAGameOpenFromItsPage() throws Exception {
        // HomeTabsTest.row finds the home row by the game's name; this row is game 103, which has
        // articles.
        HomeTabsTest.row(HomeTabsTest.startHome(), "失落之城").performClick();
        final GameDetailNativePage page = open(GameDetailNativePage.class);
        // The null check comes first because the section exists only after the details load, and
        // isShown also depends on the tall screen set by the qualifier.
        waitFor(() -> page.getView().findViewById(R.id.guild_more_button) != null
                && page.getView().findViewById(R.id.guild_more_button).isShown());
        final TextView more = (TextView) page.getView().findViewById(R.id.guild_more_button);
        assertEquals("游戏资讯", more.getText().toString());
        assertTrue(HomeTabsTest.shows(page.getView(), "失落之城新手入门"));
        more.performClick();
        GameArticlePage articles = open(GameArticlePage.class);
        assertTrue(HomeTabsTest.shows(articles.getView(), "攻略") && HomeTabsTest.shows(articles.getView(), "新闻"));
        // The first tab's web view must be pointed at the list URL with that category's fid and
        // the game id.
        assertEquals(server.baseUrl() + "/article/listType.html?fid=1031&gameId=103", articles.webPages[0].getWebView().getUrl());
    }

    /**
     * The share info that an article tab's web page hands the app when it loads is what the page's
     * more menu shares.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void articlesShareWhatTheirWebPageSet() throws Exception {
        HomeTabsTest.row(HomeTabsTest.startHome(), "失落之城").performClick();
        final GameDetailNativePage page = open(GameDetailNativePage.class);
        waitFor(() -> page.getView().findViewById(R.id.guild_more_button) != null
                && page.getView().findViewById(R.id.guild_more_button).isShown()
                && PreferenceHelper.getString("share") != null);
        page.getView().findViewById(R.id.guild_more_button).performClick();
        GameArticlePage articles = open(GameArticlePage.class);
        HomeTabsTest.find(articles.getView(), "新闻").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the bridge the way the second tab's web page would, with a setShareInfo method and
        // share title, content and URL as params.
        JsBridge.handleJsPrompt(articles.webPages[1].getWebView(), new JSONObject().put("method", "setShareInfo")
                .put("params", new JSONObject().put("shareInfo", new JSONObject().put("title", "失落之城资讯")
                        .put("content", "新手入门").put("shareUrl", server.baseUrl() + "/article/listType.html?fid=1031"))).toString());
        articles.getView().findViewById(R.id.bar_btn_action_more).performClick();
        // The more button opens a popup, and its menu list is read from the latest popup window
        // Robolectric recorded.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.im_menu_list);
        assertEquals("分享", ((MenuPopupWindow.MenuItem) items.getItemAtPosition(0)).title);
        // Tapping the first item must bring up a ShareDialog that is showing.
        items.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The data-packet tab of the space manager, opened with its tab, scans the install folders
     * (/sdcard/...) and asks the server which games the packs found there belong to (request 2601):
     * a folder the server knows shows with its game, one it doesn't (notes) not at all.
     */
    @Test
    @Config(shadows = SdcardResources.class)
    public void dataPacketTabListsThePacksTheServerKnows() throws Exception {
        // Two folders under Download: starsea_data is expected to be listed with its game, notes
        // to be left out of the list.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        new File(downloads, "starsea_data").mkdirs();
        new File(downloads, "notes").mkdirs();
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_block).performClick();
        open(SettingsFragment.class).getView().findViewById(R.id.space_mgr_layout).performClick();
        SpaceManagerFragment manager = open(SpaceManagerFragment.class);
        // The tab is found by its visible title, taken from the app's resources, and then
        // selected.
        HomeTabsTest.find(manager.getView(), RuntimeEnvironment.getApplication().getString(R.string.packet_title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The manager's second child fragment is taken as the data-packet tab.
        final PacketManagerFragment page = (PacketManagerFragment) manager.getChildFragmentManager().getFragments().get(1);
        final ListView list = (ListView) page.getView().findViewById(R.id.install_list);
        // Waits for both the adapter count and a laid-out child count of 1, so the row's views
        // exist before their texts are read.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals("starsea_data", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("游戏 : 星海远征", ((TextView) list.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
    }

    /** The device's /sdcard, where the install folders of the resources are: the test's external storage. */
    @Implements(Resources.class)
    public static class SdcardResources extends ShadowResources {
        /**
         * The real Resources instance behind this shadow, used to reach the unshadowed method.
         */
        @RealObject
        private Resources real;

        /**
         * Returns the real array with each entry that starts with /sdcard/ rewritten onto the
         * external storage directory, for example /sdcard/Download becomes the storage path
         * followed by /Download; null and other entries pass through unchanged.
         */
        @Implementation
        protected String[] getStringArray(int id) {
            // The @Direct reflector calls the real getStringArray, bypassing this shadow; calling
            // it through real instead would re-enter this method.
            String[] items = reflector(ResourcesReflector.class, real).getStringArray(id);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].startsWith("/sdcard/")) {
                    // The substring keeps the slash after /sdcard, so exactly one separator stays
                    // between the storage path and the rest.
                    items[i] = Environment.getExternalStorageDirectory() + items[i].substring("/sdcard".length());
                }
            }
            return items;
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            String[] getStringArray(int id);
        }
    }

    @Test
    public void spaceManagerDeletesTheGamePackagesOnTheStorage() throws Exception {
        // 4096 zero bytes in an .apk at the storage root, which the summary has to count as one
        // package of 4K.
        File apk = new File(Environment.getExternalStorageDirectory(), "starsea.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[4096]);
        }
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_block).performClick();
        open(SettingsFragment.class).getView().findViewById(R.id.space_mgr_layout).performClick();
        SpaceManagerFragment manager = open(SpaceManagerFragment.class);
        final View root = manager.getView();
        final TextView summary = (TextView) root.findViewById(R.id.pkgs_summary);
        waitFor(() -> summary.getText().toString().length() > 0);
        // The summary is formatted from the same resource string with the count 1 and the size 4K.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pkgs_summary, 1, "4K"), summary.getText().toString());

        root.findViewById(R.id.pkgs_delete_selected).performClick();
        // With nothing selected, deleting the selection must not show a dialog.
        assertFalse("nothing selected, nothing to ask", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        root.findViewById(R.id.pkgs_clean_all).performClick();
        // Confirms the clean-all dialog through its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // The file's removal is polled for, and then the toast reports the 4K saved while the
        // summary drops to 0 packages and 0B.
        waitFor(() -> !apk.exists());
        assertEquals("删除成功，已为您节省4K空间", ShadowToast.getTextOfLatestToast());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pkgs_summary, 0, "0B"), summary.getText().toString());
    }
}
