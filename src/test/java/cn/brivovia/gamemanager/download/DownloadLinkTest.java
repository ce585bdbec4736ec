/*
 * Saves a logged-in session for ucid 777, runs MainActivity and drops the activities it starts,
 * then opens ForumMsgListFragment against a BackendServer seeded with one message for that ucid.
 * The message's url is a download page for game 101. Tapping its row must show a dialog, then
 * produce a DownloadRecord for game 101 with the package known to the server, and close the
 * dialog. A second tap must raise a toast instead. open() follows started activities and keeps the
 * latest in host, so the fragment is found in it.
 */
package cn.brivovia.gamemanager.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.generic.PtrListViewNormal;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.DownloadDao;
import unnamed.InstanceFactory;

/**
 * A forum message whose link is a game's download page: tapping it fetches the game's info while
 * a closeable dialog tells so, then downloads the game; tapping it again only says it is under way.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLinkTest {
    private BackendServer server;
    /**
     * The latest BaseActivity built by open(); it is kept between calls, so a later open() with no
     * new start still looks in it.
     */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // ucid 777 matches the ucid of the message seeded in the test.
        AccountUtil.saveSession(new JSONObject().put("ucid", 777).put("sid", "sid777").put("nickname", "tester"));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes each intent, so this empty loop just drains everything
        // the launch started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen is not needed here
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper clock forward 200 ms, so delayed posts come due and run,
            // which a plain idle() would not reach.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /**
     * Loops until the host's current fragment is an instance of type. Each started intent is built
     * on the way, and the call fails after 60 s.
     */
    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                host = (BaseActivity) Robolectric.buildActivity(screen, next).setup().get();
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
    public void aDownloadLinkOfAMessageDownloadsItsGame() throws Exception {
        server.store().add("forum_messages", new JSONObject().put("ucid", 777).put("fid", 101).put("subject", "星海远征上线了")
                .put("text", "点此下载").put("url", "http://www.portal.example/game/downs_101_2.html").put("dateLine", 1765009000));
        FrameworkFacade.getInstance().getEnvironment().startFragment(ForumMsgListFragment.class.getName(), null);
        ForumMsgListFragment messages = open(ForumMsgListFragment.class);
        final ListView list = ((PtrListViewNormal) messages.getView().findViewById(R.id.ptr_list_view)).listView;
        // Waits for two items in the wrapped adapter, not counting header views.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Item positions include header views, so this is the wrapped adapter's second item, the
        // one tapped.
        int row = list.getHeaderViewsCount() + 1;
        // A null view and id 0 are passed, so the click handler gets only the position.
        list.performItemClick(null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must match while the link's game info is being fetched.
        assertEquals("链接下载资源中...", ((TextView) dialog.findViewById(R.id.scripture_confirm_dialog_message)).getText().toString());

        final DownloadDao dao = InstanceFactory.getInstance(DownloadDao.class);
        // Waits until the record exists and its state has reached 3 or above.
        waitFor(() -> dao.findRecordByGameId(101) != null && dao.findRecordByGameId(101).downloadState >= 3);
        DownloadRecord record = dao.findRecordByGameId(101);
        assertEquals("com.example.starsea", record.pkgName);
        // The dialog must be gone by the time the record has reached that state.
        assertTrue(!dialog.isShowing());

        // A tap on the same row while its download is under way.
        list.performItemClick(null, row, 0);
        // Passes only once the latest toast has exactly the expected text.
        waitFor(() -> "星海远征正在下载中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
