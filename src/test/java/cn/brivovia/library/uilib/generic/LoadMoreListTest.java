/*
 * Checks paged loading in the category rank list by counting requests that reach the backend. The
 * test adds nine copies of game 101 and opens the home's ranking tab. pagesAsked then counts calls
 * to the list method: one after the first page, two after a scroll to the end, and still two after
 * a second scroll once the last page has arrived.
 */
package cn.brivovia.library.uilib.generic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A list that loads more (BottomLoadListView in a PtrListView), as the home's category tab uses
 * it: ten games a page from the stand-in; scrolling to the end asks for the next page, and after
 * the last one the list asks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListTest {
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
     * Counts every recorded call whose path ends with the list method's name, so a repeated
     * request for the same page counts again.
     */
    private int pagesAsked() {
        int asked = 0;
        for (BackendServer.Call call : server.calls()) {
            asked += call.path.endsWith("game.categoryRank.getGameList") ? 1 : 0;
        }
        return asked;
    }

    @Test
    public void categoryListLoadsTheNextPageAtItsEndAndStopsAfterTheLast() throws Exception {
        JSONObject sample = server.store().find("games", "id", 101);
        for (int i = 1; i <= 9; i++) {
            // Each copy is a deep copy of game 101 made through its JSON text. It gets an id from
            // 901 to 909 plus its own name and package, so the rows are distinct.
            JSONObject game = new JSONObject(sample.toString()).put("id", 900 + i);
            game.getJSONObject("base").put("gameId", 900 + i).put("name", "游戏" + i);
            game.getJSONObject("pkgBase").put("pkgName", "com.example.game" + i);
            server.store().add("games", game);
        }
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryRankFragment page = (CategoryRankFragment) HomeTabsTest.tabs(home).getCurrentPage();
        BottomLoadListView list = CategoryRankFragment.getPtrListView(page).listView;
        HomeTabsTest.waitFor(() -> CategoryRankFragment.getCategoryAdapter(page).getCount() >= 10);
        // Only the first page has been asked for so far, and it brought at least ten rows.
        assertEquals(1, pagesAsked());

        list.setSelection(list.getCount() - 1);
        // Twelve rows in all is what the test expects once the second page has arrived.
        HomeTabsTest.waitFor(() -> CategoryRankFragment.getCategoryAdapter(page).getCount() == 12);
        assertEquals(2, pagesAsked());
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(list, "游戏9"));
        // Once the last page is in, the footer shows the no-more-data text.
        assertEquals(page.getString(R.string.request_for_empty_data), list.footerButton.getText().toString());

        // scrolled to the end again: nothing more to ask for
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(list.getCount() - 1);
        // Idling for three seconds gives any delayed load request time to run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, pagesAsked());
    }
}
