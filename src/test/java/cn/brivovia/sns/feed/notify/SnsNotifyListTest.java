/*
 * Checks topic notifications from both sides. In the first test, 10001 likes a topic from the
 * feed; the session then switches to 10002, whose feed tip leads to the notification list. The
 * second test adds an unread notification straight to the store and clears it through the list's
 * confirm dialog. Each test starts its own BackendServer and signs in by itself; tearDown clears
 * the session and stops the server.
 */
package cn.brivovia.sns.feed.notify;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * A like from another user reaches the author: the feed's tip counts it, the tip opens the
 * notification list with who liked which topic; 清空 there, once confirmed, clears them at the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsNotifyListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void likeShowsInTheAuthorsNotifications() throws Exception {
        AccountUtil.saveSession(new JSONObject().put("ucid", 10001).put("sid", "sid-10001"));
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        View root = feed.getWindow().getDecorView();
        waitFor(() -> findText(root, "今天第一次上王者") != null);
        View row = findText(root, "今天第一次上王者");
        // Climbs from the topic's text to the first ancestor holding a like button, which is that
        // topic's row, so the click likes this topic and not another row's.
        while (row.findViewById(R.id.feed_topic_like_button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.feed_topic_like_button).performClick();
        // A like on this topic produces a sns_notifies record addressed to ucid 10002, which the
        // second half of the test reads as that user.
        waitFor(() -> server.store().find("sns_notifies", "ucid", 10002L) != null);
        feed.finish();

        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        Activity mine = SnsScreens.openDiscoveryEntry(SnsScreens.home, "动态");
        View tip = mine.findViewById(R.id.feed_tip_column);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // One unread notification gives the tip text "1条新消息".
        assertEquals("1条新消息", String.valueOf(((android.widget.TextView) tip.findViewById(R.id.marquee_text)).getText()));
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = mine.getWindow().getDecorView();
        waitFor(() -> findText(list, "赞了你的动态") != null);
        // The liker, 10001, shows in the list under the name "会长小星".
        assertNotNull(findText(list, "会长小星"));

        // Seen once: the tip counts no more.
        assertEquals(true, server.store().find("sns_notifies", "ucid", 10002L).optBoolean("read"));
    }

    @Test
    public void clearConfirmedEmptiesTheList() throws Exception {
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        // The notification is added unread, pointing at the existing topic's id, so this test
        // needs no like and no second account.
        server.store().add("sns_notifies", new JSONObject().put("ucid", 10002L).put("fromUcid", 10001L).put("read", false)
                .put("topicId", server.store().find("sns_topics", "text", "今天第一次上王者").optString("id")).put("text", "赞了你的动态").put("createTime", "1700000300000"));
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        View tip = feed.findViewById(R.id.feed_tip_column);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        View list = feed.getWindow().getDecorView();
        waitFor(() -> findText(list, "赞了你的动态") != null);

        // The list's "清空" only opens a confirm dialog; the "清空" button inside that dialog is the
        // one that clears.
        findText(list, "清空").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), "清空").performClick();
        // Waits on both sides: the record has left the store and its row has left the page.
        waitFor(() -> server.store().find("sns_notifies", "ucid", 10002L) == null && findText(list, "赞了你的动态") == null);
    }
}
