/*
 * Drives the app from its launcher to a thread's replies and checks how an expandable reply
 * behaves. setUp starts the backend and the launcher. open follows each started activity until the
 * wanted fragment is on top, and keeps the activity it built in host. waitFor and open both pump
 * the main looper in 20 ms steps under a 60 second limit, so background loads can deliver their
 * results. The test seeds two replies, opens game 101's forum tab and its first thread, finds the
 * long reply with reply, taps its indicator twice while comparing the text height, then scrolls to
 * the short reply.
 */
package cn.brivovia.library.uilib.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.StatBundleHelper;

/**
 * Expandable text (ExpandableTextLayout) as a thread's replies use it: a long reply shows
 * collapsed with its indicator; a tap on the indicator expands it, another collapses it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandableTextTest {
    /**
     * Backend started anew in each setUp; the seeded replies go into its store.
     */
    private BackendServer server;
    /**
     * Activity that open built last; while it is null, open skips the fragment check and keeps
     * polling.
     */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // launcher's queued starts; without it open would build the home screen before the pages
        // this test starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen is not needed here
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails with "timed out" once 60 seconds pass without the condition turning true; each round
     * idles the main looper so posted work can run.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round builds at most one newly started activity, so a chain of starts is
            // followed one round at a time and host ends up as the latest.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                host = (BaseActivity) Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only the host's current fragment is checked, so a page pushed inside an existing
            // activity is found as well as one in a new activity.
            Object top = host == null ? null : host.getCurrentFragment();
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The reply whose text starts with the given words, among the rows shown. */
    private static ExpandableTextLayout reply(View view, String start) {
        // A matching layout returns itself, and a layout whose text starts otherwise returns null
        // without searching inside it. A list holds views only for rows in view, so a reply
        // scrolled out of sight is not found.
        if (view instanceof ExpandableTextLayout) {
            return ((ExpandableTextLayout) view).textView.getText().toString().startsWith(start) ? (ExpandableTextLayout) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExpandableTextLayout found = reply(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void longReplyShowsCollapsedAndExpandsOnATap() throws Exception {
        // Twelve copies of one sentence make a single message, long enough that the reply is
        // expected to show collapsed, as the indicator check below asserts.
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            text.append("第").append(i).append("波：先清理侧翼的小型舰队，再集中火力攻击旗舰。");
        }
        // Both replies go into thread 5003: the long one as floor 2 and the short one as floor 3,
        // so the short one comes after it in the list.
        server.store().add("forum_posts", new JSONObject().put("pid", 9101).put("tid", 5003).put("floor", 2)
                .put("author", 20002).put("authorName", "小乔").put("message", text.toString()).put("dateline", 1765008000));
        server.store().add("forum_posts", new JSONObject().put("pid", 9102).put("tid", 5003).put("floor", 3)
                .put("author", 20001).put("authorName", "老兵").put("message", "收到。").put("dateline", 1765009000));

        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        final GameDetailNativePage game = open(GameDetailNativePage.class);
        waitFor(() -> game.tabLayout.getTabCount() == 3);
        // Tab index 2 of the three is the forum; tabs.get(2) is the page behind it.
        game.tabLayout.getTabAt(2).view.performClick();
        final NativeForum forum = (NativeForum) game.tabs.get(2);
        waitFor(() -> forum.adapter.getCount() > 0);
        ListView threads = forum.listView.listView;
        // Position getHeaderViewsCount() is the first thread row after the list's headers; the
        // seeded replies are expected under that thread, or the wait below times out.
        threads.performItemClick(null, threads.getHeaderViewsCount(), 0);
        final View replies = open(PostsDetailFragment.class).getView().findViewById(R.id.posts_list_view);
        waitFor(() -> reply(replies, "第1波") != null);
        ExpandableTextLayout longReply = reply(replies, "第1波");
        TextView indicator = (TextView) longReply.findViewById(R.id.expand_indicator_text);
        // Height before any tap; both later height checks compare against it.
        int collapsed = longReply.textView.getHeight();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("展开全文", indicator.getText().toString());
        indicator.performClick();
        // Idling lets the layout pass run, so getHeight reflects the expanded text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收起", indicator.getText().toString());
        assertTrue(longReply.textView.getHeight() > collapsed);

        indicator.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("展开全文", indicator.getText().toString());
        // Collapsing again must restore exactly the first height, not just some smaller one.
        assertEquals(collapsed, longReply.textView.getHeight());

        // a reply that fits has nothing to expand
        ListView list = ((PtrListView) replies).listView;
        // Selecting the last row scrolls the list so that the short reply's row is built and reply
        // can find it.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> reply(replies, "收到") != null);
        assertEquals(View.GONE, reply(replies, "收到").findViewById(R.id.expand_indicator_text).getVisibility());
    }
}
