/*
 * Robolectric test of search suggestions. From the home it opens the search page, types a prefix,
 * and waits until the suggestion list holds exactly one served word. It then taps that row to
 * reach the game detail page. The opened helper builds whatever activity was started, or falls
 * back to the one given, and returns the first fragment of the wanted class. Each test gets its
 * own BackendServer.
 */
package cn.brivovia.gamemanager.game;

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
import android.widget.ListView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.home.HomeTabsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What is typed in the search box is completed by the server's words (SearchAutoCompleteOperation,
 * request 3401): typing "失落" lists "失落之城", whose row opens that game's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAutoCompleteTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page, in the screen it started or (pushed there) in the current one. */
    private static <T extends Fragment> T opened(Class<T> page, Activity current) throws Exception {
        // Idled first so that the click's start request or fragment push has been processed.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no started activity the given one is searched; passing null there makes the
        // assertion below fail.
        Activity activity = next == null ? current
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        assertNotNull("nothing opened", activity);
        // Idled again so that the new activity's fragment transactions are committed before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Any added fragment of the wanted class counts, not only the one on top.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    @Test
    public void typedWordIsCompletedAndItsRowOpensTheGame() throws Exception {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.toolbar_search_input).performClick();
        // The search input click is expected to start a new screen, so no fallback activity is
        // given.
        SearchViewWebPageFragment page = opened(SearchViewWebPageFragment.class, null);
        View search = page.getView();
        ((EditText) search.findViewById(R.id.search_edit)).setText("失落");
        ListView rows = (ListView) search.findViewById(R.id.search_suggestion_list);
        // Exactly one suggestion must come back for the typed prefix, and it must be the full game
        // name.
        HomeTabsTest.waitFor(() -> rows.getCount() == 1 && "失落之城".equals(rows.getItemAtPosition(0)));

        rows.performItemClick(null, 0, 0);
        // The row click may push into the search page's own activity instead of starting one, so
        // that activity is the fallback.
        GameDetailNativePage detail = opened(GameDetailNativePage.class, page.getActivity());
        // 103 is the game id the server gives that suggested name.
        assertEquals(103, detail.getBundleArguments().getInt("gameId"));
    }
}
