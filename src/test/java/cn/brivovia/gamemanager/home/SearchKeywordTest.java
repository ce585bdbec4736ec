/*
 * Checks the recommended search word that the home and category tabs get from BackendServer, and
 * how the search page then uses it. startHome sets up MainActivity only to build the activity it
 * starts, and it returns the controller so that tests can pause and resume the home. shown looks
 * for a visible fragment of a class at most one level of child fragments deep. openedSearch builds
 * the activity that a search click started and returns the search fragment's view. setUp starts a
 * fresh server and resets HomeTabLayout's state before each test.
 */
package cn.brivovia.gamemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.HomeTabLayout;

/**
 * The search boxes' recommended word, served by the stand-in ("山河", of the game 山河棋局): the home
 * shows it once it is loaded, and its search button searches it at once; the category tab shows it
 * when it opens, and its search box opens the search page with the word as the hint, which an empty
 * search searches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // clearState is called on the class itself, so it resets state that lives outside any one
        // activity; resetting it here keeps each test independent of the tests that ran before it.
        HomeTabLayout.clearState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * next is not checked for null: if MainActivity starts nothing, the call on it throws a
     * NullPointerException.
     */
    private static ActivityController<? extends Activity> startHome() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each fragment's children are checked before the fragment itself, so a visible child
            // of the class is returned in preference to a matching parent. isVisible also requires
            // the fragment to be added, not hidden, and its view attached.
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child) && child.isVisible()) {
                    return page.cast(child);
                }
            }
            if (page.isInstance(f) && f.isVisible()) {
                return page.cast(f);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    private static View openedSearch() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if the started activity is not a FragmentActivity.
        return shown((FragmentActivity) page, SearchViewWebPageFragment.class).getView();
    }

    private static String searchText(Fragment tab) {
        // Needs the tab's view to exist; the text comes back as a plain string so it can be
        // compared with equals.
        return ((TextView) tab.getView().findViewById(R.id.toolbar_search_input)).getText().toString();
    }

    @Test
    public void homeShowsTheServedWordAndItsSearchButtonSearchesIt() throws Exception {
        ActivityController<? extends Activity> home = startHome();
        // The first showing asks for the words; the home picks one when it is shown again.
        home.pause().resume();
        // Pause and resume run again on every poll, because the word is picked only when the home
        // is shown again; each round gives it a new chance once the answer has arrived.
        HomeTabsTest.waitFor(() -> {
            home.pause().resume();
            return "山河".equals(searchText(shown((FragmentActivity) home.get(), IndexFragment.class)));
        });
        // The click goes to toolbar_search, the home's search button, not to the input field.
        shown((FragmentActivity) home.get(), IndexFragment.class).getView().findViewById(R.id.toolbar_search).performClick();
        View search = openedSearch();
        // From the home, the word arrives as the box's text, so the search runs without typing.
        assertEquals("山河", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(search.findViewById(R.id.search_result_list), "山河棋局"));
    }

    @Test
    public void categoryTabShowsTheWordAndAnEmptySearchSearchesIt() throws Exception {
        ActivityController<? extends Activity> home = startHome();
        // Idling after the tab click lets the tab switch commit before its fragment is looked up.
        home.get().findViewById(R.id.tab_btn_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity activity = (FragmentActivity) home.get();
        HomeTabsTest.waitFor(() -> "山河".equals(searchText(shown(activity, CategoryRankFragment.class))));

        shown(activity, CategoryRankFragment.class).getView().findViewById(R.id.toolbar_search_input).performClick();
        View search = openedSearch();
        EditText box = (EditText) search.findViewById(R.id.search_edit);
        // From the category tab the box stays empty and the word is only the hint; clicking search
        // with the empty text still lists the word's game.
        assertEquals("", box.getText().toString());
        assertEquals("山河", box.getHint().toString());
        search.findViewById(R.id.search_button).performClick();
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(search.findViewById(R.id.search_result_list), "山河棋局"));
    }
}
