/*
 * Robolectric tests of the home's tab bar, plus the static helpers the other tests use to reach
 * and inspect the home. startHome builds the launcher activity and then the screen it started.
 * waitFor polls a condition while advancing the main looper. shows, find and row search view trees
 * for text, and tabs climbs from the bar to its HomeTabLayout. Each test here starts its own
 * BackendServer and waits for the pages to load what it serves.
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
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HomeTabLayout;

/**
 * The home's tab bar, reached from the program's start (HomeStartTest reads the first tab's
 * games): a tap on a tab shows that tab's page and hides the others.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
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
     * Checks the condition once before any idling, then polls for up to 60 seconds before failing
     * with "timed out". Each round advances the main looper by 100 ms, so delayed posts run, and
     * sleeps 20 ms of real time for background threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth first, and a view that is not visible hides its whole subtree. Text matches
     * by substring, so "V1.0" is found inside a longer version label.
     */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The home list's row of the game with this name: the list is scrolled down until it shows it. */
    public static View row(Activity home, String name) throws Exception {
        View list = home.findViewById(R.id.recycler_view);
        View[] found = new View[1];
        waitFor(() -> {
            found[0] = find(list, name);
            // Scrolls 50 px every round, including the round that finds the text; the match was
            // taken before that scroll.
            list.scrollBy(0, 50);
            return found[0] != null;
        });
        View row = found[0];
        // Climbs from the matched text to its enclosing row view; a cast fails if the climb passes
        // the view tree's root first.
        while (!(row instanceof unnamed.DownloadItemView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The view showing this text, among the view and its children. */
    public static View find(View view, String text) {
        // Needs an exact text match, unlike shows, and also searches hidden views; the first match
        // in depth-first order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The program from its start to the home screen. */
    public static Activity startHome() {
        // The launcher activity only requests the next screen; that recorded request is read back
        // and built here.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the launcher opens no screen", next);
        try {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Turned into a test failure because the method declares no checked exceptions.
            throw new AssertionError(e);
        }
    }

    public static HomeTabLayout tabs(Activity home) {
        View bar = home.findViewById(R.id.tab_bar);
        assertNotNull("no tab bar", bar);
        View layout = bar;
        // Climbs until a HomeTabLayout is reached; a cast fails if the root is passed first.
        while (!(layout instanceof HomeTabLayout)) {
            layout = (View) layout.getParent();
        }
        return (HomeTabLayout) layout;
    }

    @Test
    public void tabsOfTheBarOpenTheirPages() throws Exception {
        Activity home = startHome();
        HomeTabLayout tabs = tabs(home);
        assertEquals(IndexFragment.class, tabs.getCurrentPage().getClass());

        // Each tab in turn, ending back on the home tab so that returning to it is checked too.
        Object[][] expected = {
                {R.id.tab_btn_ranking, CategoryRankFragment.class},
                {R.id.tab_btn_discovery, DiscoveryFragment.class},
                {R.id.tab_btn_profiles, UserCenterFragment.class},
                {R.id.tab_btn_home, IndexFragment.class}};
        for (Object[] tab : expected) {
            home.findViewById((Integer) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[1], tabs.getCurrentPage().getClass());
            // isShown also requires the page's ancestors to be visible, so a current page hidden
            // inside its container would fail.
            assertTrue(tabs.getCurrentPage().getView().isShown());
        }
    }

    /** The ranking tab's list fills the page under its two tabs; a tab's panel opens over the list. */
    @Test
    public void rankingListFillsThePageAndItsPanelOpensOverIt() throws Exception {
        Activity home = startHome();
        home.findViewById(R.id.tab_btn_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = tabs(home).getCurrentPage().getView();
        View list = page.findViewById(R.id.list_view_id);
        View panel = page.findViewById(R.id.category_panel);
        // The parent of the category tab is the row of tabs; the list's grandparent must start at
        // that row's bottom and end at the page's bottom.
        View tabsRow = (View) page.findViewById(R.id.category_tab).getParent();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(tabsRow.getBottom(), ((View) list.getParent().getParent()).getTop());
        assertEquals(page.getHeight(), ((View) list.getParent().getParent()).getBottom());
        // The height is kept to check that opening the panel covers the list rather than resizing
        // it.
        int height = list.getHeight();
        page.findViewById(R.id.category_tab).performClick();
        // Waits for the panel's content to load before comparing heights.
        waitFor(() -> shows(page.findViewById(R.id.category_container), "查看全部分类"));
        assertEquals(height, list.getHeight());
        // A click on the panel itself is expected to close it.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The discovery tab lists the entries that the backend serves. */
    @Test
    public void discoveryTabListsTheServedEntries() throws Exception {
        Activity home = startHome();
        HomeTabLayout tabs = tabs(home);
        home.findViewById(R.id.tab_btn_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = tabs.getCurrentPage().getView();
        waitFor(() -> shows(page.findViewById(R.id.lv_categories), "公会"));
    }
}
