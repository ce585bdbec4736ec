package cn.brivovia.gamemanager.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.generic.PtrListViewNormal;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.StatBundleHelper;

/**
 * The forum tab of a game's detail page (game 101, board 103 of the stand-in): a signed-in user
 * writes a thread, opens a thread and replies under it, searches the board's threads and reads
 * the forum messages sent to them.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    private BackendServer server;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 777).put("sid", "sid777").put("nickname", "tester"));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen is not needed here
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page on top: in a newly started host activity, or pushed into the current one. */
    private Fragment page() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            host = (BaseActivity) Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host.getCurrentFragment();
    }

    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Fragment top;
        while (!type.isInstance(top = page())) {
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return type.cast(top);
    }

    private NativeForum forumTab() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        final GameDetailNativePage game = open(GameDetailNativePage.class);
        waitFor(() -> game.tabLayout.getTabCount() == 3);
        game.tabLayout.getTabAt(2).view.performClick();
        final NativeForum forum = (NativeForum) game.tabs.get(2);
        waitFor(() -> forum.adapter.getCount() > 0);
        return forum;
    }

    @Test
    public void threadWrittenFromTheForumTabIsKeptInItsBoard() throws Exception {
        forumTab();
        host.findViewById(R.id.btn_to_bottom).performClick();
        ForumEditFragment edit = open(ForumEditFragment.class);
        View send = edit.getView().findViewById(R.id.btn_option_text);
        ((EditText) edit.getView().findViewById(R.id.forum_edit_content)).setText("舰队编成的心得");
        send.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forum_edit_title_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("forum_threads", "message", "舰队编成的心得"));

        ((EditText) edit.getView().findViewById(R.id.forum_edit_title)).setText("舰队编成");
        send.performClick();
        waitFor(() -> server.store().find("forum_threads", "subject", "舰队编成") != null);
        JSONObject kept = server.store().find("forum_threads", "subject", "舰队编成");
        assertEquals(103, kept.getInt("fid"));
        assertEquals(777, kept.getInt("author"));
    }

    @Test
    public void replyWrittenOnAThreadShowsUnderIt() throws Exception {
        NativeForum forum = forumTab();
        ListView list = forum.listView.listView;
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final PostsDetailFragment detail = open(PostsDetailFragment.class);
        final View root = detail.getView();
        waitFor(() -> "星海远征开服攻略".equals(((TextView) root.findViewById(R.id.title_view)).getText().toString()));
        assertEquals("先升级主舰，再扩建船坞。", ((TextView) root.findViewById(R.id.content_text_view)).getText().toString());

        host.getWindow().getDecorView().findViewById(R.id.reply_panel).performClick();
        Fragment reply = open(ForumReplyFragment.class);
        ((EditText) reply.getView().findViewById(R.id.et_content)).setText("我也来回复一下");
        host.getWindow().getDecorView().findViewById(R.id.btn_send).performClick();
        open(PostsDetailFragment.class);
        waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.reply_view)).getText().toString()));
        assertEquals(2, server.store().find("forum_posts", "message", "我也来回复一下").getInt("floor"));
    }

    @Test
    public void searchFindsAThreadByAWordOfItsTitle() throws Exception {
        NativeForum forum = forumTab();
        forum.findViewById(R.id.entry_info_layout).performClick();
        final SearchPostFragment search = open(SearchPostFragment.class);
        ((EditText) search.getView().findViewById(R.id.search_input)).setText("开服");
        search.getView().findViewById(R.id.btn_search).performClick();
        final ListView results = (ListView) search.getView().findViewById(R.id.search_result_list);
        final ListAdapter adapter = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() > 0);
        View first = adapter.getView(0, null, results);
        assertEquals("星海远征开服攻略", ((TextView) first.findViewById(R.id.ng_forum_topic_title_tv)).getText().toString());
    }

    @Test
    public void messageEntryListsTheUsersForumMessages() throws Exception {
        forumTab().findViewById(R.id.entry_msg).performClick();
        ForumMsgListFragment messages = open(ForumMsgListFragment.class);
        ListView list = ((PtrListViewNormal) messages.getView().findViewById(R.id.ptr_list_view)).listView;
        final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 1);
        View first = adapter.getView(0, null, list);
        assertEquals("你的帖子有新回复", ((TextView) first.findViewById(R.id.forum_post_subject)).getText().toString());
        assertEquals("老兵回复了你的帖子", ((TextView) first.findViewById(R.id.post_author_text)).getText().toString());
    }
}
