/*
 * Opens the game calendar and crack-game pagers through FrameworkFacade against a fresh
 * BackendServer, then reads the list of the pager's first child page once its data has loaded.
 * open() builds each activity the app starts with Robolectric and remembers the last BaseActivity
 * in the host field, so a page pushed into that same activity is found on later calls too.
 * firstPage() then waits for a child fragment of the pager that already has a view. The tests seed
 * or remove game_events in the server store before starting the page, so the page's first load
 * already sees those changes.
 */
package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import backend.BackendServer;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameFragment;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game calendar (its test tab lists the games by the day their test starts, under the day's
 * header) and the crack-game lists (the games tagged so), with the stand-in's games.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCalendarTest {
    private BackendServer server;
    /**
     * The last BaseActivity that open() built; it stays set between calls so a page pushed into it
     * without a new activity start is still found.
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
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // built exactly once here; a started activity that is not a BaseActivity is built but
            // leaves host unchanged.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                host = activity instanceof BaseActivity ? (BaseActivity) activity : host;
            }
            // Until some BaseActivity has been built, host is null and the loop simply keeps
            // waiting until the time limit.
            Fragment top = host == null ? null : host.getCurrentFragment();
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first child fragment of the given type whose view already exists, so the caller
     * can reach its list views without meeting a null view.
     */
    private static <T> T firstPage(Fragment pager, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment child : pager.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    return type.cast(child);
                }
            }
            assertTrue("no page " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Formats 09:00:00 on the day offset from now, for example day(1) is tomorrow's date at nine;
     * the offset is added as whole days of 86400000 ms and the date is taken in the default time
     * zone.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd 09:00:00").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void testCalendarListsGamesByDayAndOpensOne() throws Exception {
        // Two type 0 events, today for game 103 and tomorrow for game 102, plus a type 1 event for
        // 102 today; the expected listing below contains no entry for that type 1 event.
        server.store().add("game_events", new JSONObject().put("gameId", 103).put("type", 0).put("name", "首测").put("startTime", day(0)));
        server.store().add("game_events", new JSONObject().put("gameId", 102).put("type", 0).put("name", "二测").put("startTime", day(1)));
        server.store().add("game_events", new JSONObject().put("gameId", 102).put("type", 1).put("name", "开服").put("startTime", day(0)));
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameCalendarFragment.class.getName(), null);
        final GameCalendarDetailFragment page = firstPage(open(GameCalendarFragment.class), GameCalendarDetailFragment.class);
        final List<GameEvent> events = GameCalendarDetailFragment.getEvents(page);
        // today, tomorrow and (the seed's test of game 101) history, each under its header
        waitFor(() -> events.size() == 6 && !page.listView.listView.hasMore);
        StringBuilder shown = new StringBuilder();
        for (GameEvent event : events) {
            // Headers add their group name and games add their game name, one word per entry
            // followed by a space, which gives the expected string its trailing space.
            shown.append(event.isEventGroup ? event.groupName : event.getGameName()).append(' ');
        }
        assertEquals("今天 失落之城 明天 山河棋局 历史 星海远征 ", shown.toString());
        ListView list = page.listView.listView;
        // Position 0 is today's header, so position 1 is the first game under it, game 103, whose
        // id the opened detail page must carry.
        list.performItemClick(null, 1, 1);
        assertEquals(103, open(GameDetailNativePage.class).getBundleArguments().getInt("gameId"));
    }

    @Test
    public void testCalendarKeepsTodaysGamesWhenHistoryHasNone() throws Exception {
        // Removing every type 0 event leaves only the one added next, so no day after today,
        // history included, has a game to show.
        server.store().remove("game_events", "type", 0);
        server.store().add("game_events", new JSONObject().put("gameId", 103).put("type", 0).put("name", "首测").put("startTime", day(0)));
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameCalendarFragment.class.getName(), null);
        final GameCalendarDetailFragment page = firstPage(open(GameCalendarFragment.class), GameCalendarDetailFragment.class);
        // the last day asked for is history, which has no games
        waitFor(() -> GameCalendarDetailFragment.getDayOffset(page) == -99999 && GameCalendarDetailFragment.getPageInfo(page) != null);
        // Two entries remain: today's header and its single game.
        assertEquals(2, GameCalendarDetailFragment.getEvents(page).size());
        assertTrue("today's game is hidden", page.listView.isShown());
    }

    @Test
    public void testCrackGameTabsListTheTaggedGames() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(CrackGameFragment.class.getName(), null);
        final CrackGameDetailFragment page = firstPage(open(CrackGameFragment.class), CrackGameDetailFragment.class);
        final List<DownLoadItemDataWrapper> items = CrackGameDetailFragment.getDownloadItems(page);
        // Waits for both the two backing items and a non-empty adapter, so the list view itself
        // has been filled and not only the list behind it.
        waitFor(() -> items.size() == 2 && page.listView.listView.getAdapter().getCount() > 0);
        assertEquals("山河棋局", items.get(0).getGameName());
        assertEquals("失落之城", items.get(1).getGameName());
        // The sort key held by the first crack-game tab.
        assertEquals("pj_rqph", CrackGameDetailFragment.getSortType(page));
    }
}
