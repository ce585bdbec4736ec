/*
 * Opens LaunchMarketActivity with market links as VIEW intents and checks which page each one
 * lands on, against a BackendServer started fresh for each test. openLink keeps building whatever
 * activities are started until a BaseActivity with a current fragment appears, and returns that
 * fragment. The tests then inspect the fragment's views or arguments. Waits idle the main looper
 * between short sleeps, so replies handled on other threads can reach the views.
 */
package cn.brivovia.gamemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A market link opened from another app (market://details?id=PACKAGE): a package the stand-in
 * knows opens its game's detail page; an unknown one opens the link in the web page. A search link
 * (market://search?q=WORD) searches its word.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMarketTest {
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
     * Polls every 20 ms for up to 60 s and idles the main looper each time; a condition that
     * throws fails the test at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the link and follows the screens it starts to the page they show. */
    private static Fragment openLink(String link) throws Exception {
        // The launcher activity itself is not kept; only the activities it starts are followed.
        Robolectric.buildActivity(LaunchMarketActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        final Intent[] next = new Intent[1];
        BaseActivity host = null;
        long end = System.currentTimeMillis() + 60000;
        // Ends only when a BaseActivity has a current fragment. An activity that is not a
        // BaseActivity leaves host unchanged, so in-between screens are passed over.
        while (host == null || host.getCurrentFragment() == null) {
            assertTrue("nothing opened", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] != null) {
                Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
                host = activity instanceof BaseActivity ? (BaseActivity) activity : host;
            }
            Thread.sleep(20);
        }
        // Lets the fragment finish any posted setup before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getCurrentFragment();
    }

    @Test
    public void knownPackageOpensItsGame() throws Exception {
        // The server is expected to know this package, so its detail page opens, and the name is
        // filled in only after the load.
        Fragment page = openLink("market://details?id=com.example.starsea");
        assertTrue(String.valueOf(page), page instanceof GameDetailNativePage);
        final TextView name = (TextView) page.getView().findViewById(R.id.name_text);
        waitFor(() -> "星海远征".equals(name.getText().toString()));
    }

    /** A search link finding games opens the search page on its word; one finding none, the web page. */
    @Test
    public void searchLinkSearchesItsWord() throws Exception {
        // Uri.encode percent-encodes the non-ASCII word so it survives as the q parameter.
        Fragment page = openLink("market://search?q=" + Uri.encode("棋局"));
        assertTrue(String.valueOf(page), page instanceof SearchViewWebPageFragment);
        assertEquals("棋局", ((TextView) page.getView().findViewById(R.id.search_edit)).getText().toString());
        final ListView results = (ListView) page.getView().findViewById(R.id.search_result_list);
        // Requires both the adapter count and the child count to be 1, so the child read below
        // exists and is laid out.
        waitFor(() -> results.getAdapter().getCount() == 1 && results.getChildCount() == 1);
        assertEquals("山河棋局", ((TextView) results.getChildAt(0)).getText().toString());

        // A second link in the same test; a word that finds no games leads to the web page
        // instead.
        Fragment none = openLink("market://search?q=" + Uri.encode("雪原"));
        assertTrue(String.valueOf(none), none instanceof ForumWebPageFragment);
    }

    @Test
    public void unknownPackageOpensTheLinkInTheWebPage() throws Exception {
        Fragment page = openLink("market://details?id=com.example.nosuchgame");
        assertTrue(String.valueOf(page), page instanceof ForumWebPageFragment);
        // The web page gets the link unchanged as url, and "details" as pageType, matching the
        // link's path.
        assertEquals("market://details?id=com.example.nosuchgame",
                ((ForumWebPageFragment) page).getBundleArguments().getString("url"));
        assertEquals("details", ((ForumWebPageFragment) page).getBundleArguments().getString("pageType"));
    }
}
