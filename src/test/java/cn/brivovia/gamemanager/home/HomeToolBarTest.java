/*
 * Drives the home screen's tool bar under Robolectric against a BackendServer that each test
 * starts and then stops. Each test clicks a tool bar control. The opened helper then runs the main
 * looper, builds the activity the click started and returns the fragment of the expected class
 * that is now shown. The search and download tests poll with HomeTabsTest.waitFor until the page
 * shows the expected text, because the server answers asynchronously. The menu test reads the
 * latest popup window, lays out its content at a fixed size for a picture and clicks its second
 * entry.
 */
package cn.brivovia.gamemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.gamemanager.startup.StartupJobsTest;

import org.robolectric.annotation.GraphicsMode;

import unnamed.MenuPopupWindow;

/**
 * The home's tool bar: the search box opens the search page (a word searched there lists the served
 * game), the download button the download manager (saying when there is nothing to upgrade), the more
 * button the page menu (its settings entry opens the settings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeToolBarTest {
    /**
     * Each test gets its own server, and tearDown stops it, so data added in one test is not seen
     * by the next.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper so the click's posted work runs and starts an activity, builds and
     * sets up the activity from the next started intent, and idles again so fragment transactions
     * commit before the search.
     */
    private static <T extends Fragment> T opened(Class<T> page) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The recursion reads the next intent, which the activity just built has started; if it
        // started nothing, assertNotNull fails instead of recursing without end.
        if (!(activity instanceof FragmentActivity)) {
            // A page opened by its name goes through MainActivity, which opens the page's host.
            return opened(page);
        }
        FragmentActivity host = (FragmentActivity) activity;
        // Only the activity's top-level fragments are searched; a matching page held as a child
        // fragment would not be found, and the AssertionError below is thrown.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // The view must exist and be shown, because the fragment manager can also hold
            // matching fragments that are hidden or have no view yet.
            if (page.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return page.cast(f);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    @Test
    public void searchBoxOpensTheSearchPage() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.toolbar_search_input).performClick();
        View search = opened(SearchViewWebPageFragment.class).getView();
        ((EditText) search.findViewById(R.id.search_edit)).setText("星海");
        search.findViewById(R.id.search_button).performClick();
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(search.findViewById(R.id.search_result_list), "星海远征"));
    }

    @Test
    public void downloadButtonOpensTheDownloadManager() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.toolbar_download).performClick();
        View page = opened(MyGamesUpgradeFragment.class).getView();
        // nothing installed: the page says there is nothing to upgrade
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(page, "暂无可升级的游戏"));
    }

    @Test
    public void moreButtonShowsThePageMenu() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.more).performClick();
        // Idling lets the click's handler show the popup before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        assertTrue(HomeTabsTest.shows(menu.getContentView(), "意见反馈"));
        ListView items = (ListView) menu.getContentView().findViewById(R.id.im_menu_list);
        View content = menu.getContentView();
        // The content view is measured exactly 320 px wide and at most 470 px high, then laid out
        // at its measured size, so it has a definite size when StartupJobsTest.picture captures
        // it.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        StartupJobsTest.picture(content, "home-more");
        // Position 1 is the menu's second entry; its title is checked before the click, so a
        // reordered menu fails here rather than at opened.
        MenuPopupWindow.MenuItem settings = (MenuPopupWindow.MenuItem) items.getItemAtPosition(1);
        assertEquals("设置", settings.title);
        // A null view and id 0 are enough for this call to invoke the list's item click listener
        // for position 1.
        items.performItemClick(null, 1, 0);
        opened(SettingsFragment.class);
    }
}
