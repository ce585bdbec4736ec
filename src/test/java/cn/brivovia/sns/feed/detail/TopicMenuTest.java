/*
 * Drives the topic detail page's "more" menu in Robolectric against a BackendServer started fresh
 * for each test, and checks the effect in the server's store. The tests follow and then unfollow
 * the author, delete one's own topic, and pin a topic from the guild tab. setUp signs in ucid
 * 10002 and adds a topic by 10001; tearDown clears the session and stops the server. Menus are
 * read through ShadowDialog's latest dialog. clickMenuEntry and openMenuOffering wait on that
 * dialog with waitFor, because the menu's entries depend on answers that arrive after the click.
 */
package cn.brivovia.sns.feed.detail;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * A topic opened from the feed: its "more" menu follows the author (kept at the stand-in), and
 * then unfollows, once confirmed; on one's own topic it offers no follow but deletes the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMenuTest {
    /**
     * Created in setUp and stopped in tearDown; the tests read its store to see what the UI sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Signed in as 10002, so the topic added next, by 10001, belongs to someone else and its
        // menu can offer a follow.
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        server.store().add("sns_topics", new JSONObject().put("ucid", 10001).put("text", "周末开黑").put("createTime", "1700000100000"));
    }

    @After
    public void tearDown() {
        // Clearing the session keeps this sign-in from carrying over to the next test, which signs
        // in again in its own setUp.
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Clicks a menu entry as a list item rather than as a view. It climbs from the matching text
     * view to the child directly under the ListView, asks the list for that row's position and
     * item id, and calls performItemClick so the menu's item listener runs. It then idles the main
     * looper and returns the text view.
     */
    private static View clickMenuEntry(String text) throws Exception {
        // Both checks are needed: no dialog may be showing yet, and a dialog that is showing may
        // not have its entries yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView entry = findText(menu.getWindow().getDecorView(), text);
        View row = entry;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Idling runs the work the click posted to the main thread before the caller looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /** The "more" menu, opened again until it offers the entry (its state comes from the service). */
    private static void openMenuOffering(Activity page, String text) throws Exception {
        // Each try clicks "more" again. If the entry is missing, it dismisses that menu so the
        // next click opens a fresh one built from the current state. waitFor repeats this until
        // the entry appears.
        waitFor(() -> {
            page.findViewById(R.id.bar_btn_action_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            boolean offered = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
            if (!offered) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return offered;
        });
    }

    @Test
    public void menuFollowsTheAuthor() throws Exception {
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        SnsScreens.openTopic(feed, "周末开黑");

        feed.findViewById(R.id.bar_btn_action_more).performClick();
        // The follow goes to the backend; the next line waits for a sns_follows record whose
        // targetUcid is the author, 10001.
        clickMenuEntry("关注");
        waitFor(() -> server.store().find("sns_follows", "targetUcid", 10001L) != null);

        // A menu opened right away may still offer "关注", so it is reopened until the new follow
        // state has reached it and "取消关注" shows.
        openMenuOffering(feed, "取消关注");
        assertNotNull(clickMenuEntry("取消关注"));
        // Unfollowing asks first.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // Only the click on the confirm button removes the follow; the test ends once that record
        // is gone from the store.
        waitFor(() -> server.store().find("sns_follows", "targetUcid", 10001L) == null);
    }

    @Test
    public void ownTopicIsDeletedNotFollowed() throws Exception {
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        // This topic is not added in setUp; the started server already holds it, and the test
        // treats it as the signed-in user's own.
        SnsScreens.openTopic(feed, "今天第一次上王者");
        feed.findViewById(R.id.bar_btn_action_more).performClick();
        // Waiting on "收藏" shows the menu is built, so the following assertNull on "关注" cannot pass
        // just because the entries have not arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏") != null);
        org.junit.Assert.assertNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关注"));
        clickMenuEntry("删除");
        // Deletion is checked three ways: the record is gone from the store, the activity is back
        // on FeedListFragment, and the topic text no longer shows on the page.
        waitFor(() -> server.store().find("sns_topics", "text", "今天第一次上王者") == null
                && ((cn.brivovia.genericframework.ui.BaseActivity) feed).getCurrentFragment() instanceof cn.brivovia.sns.feed.topiclist.FeedListFragment
                && findText(feed.getWindow().getDecorView(), "今天第一次上王者") == null);
    }

    @Test
    public void guildManagerPinsAGuildTopic() throws Exception {
        // Replaces setUp's 10002 session with 10001 for this test only.
        AccountUtil.saveSession(new JSONObject().put("ucid", 10001).put("sid", "sid-10001"));
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        cn.brivovia.library.uilib.generic.TabLayout tabs = feed.findViewById(R.id.gentabLayout);
        // The tab bar is read only once all four tabs exist; tab 2 is the guild tab whose list
        // holds the topic.
        waitFor(() -> tabs.getTabCount() == 4);
        ((View) tabs.getTabAt(2).view).performClick();
        // the guild tab's list (the tab's page of the feed's pager)
        View guild = ((unnamed.FeedPagerAdapter) cn.brivovia.sns.feed.topiclist.FeedListFragment.getViewPager(
                (cn.brivovia.sns.feed.topiclist.FeedListFragment) ((cn.brivovia.genericframework.ui.BaseActivity) feed).getCurrentFragment()).getAdapter()).fragments[2].getView();
        // openTopic is given the guild tab's view, so the topic is looked up in that list.
        SnsScreens.openTopic(feed, guild, "今天第一次上王者");
        // the menu offers the pin once the user's guild roles have come
        openMenuOffering(feed, "置顶");
        clickMenuEntry("置顶");
        // Pinning shows as the pinned flag on the topic's record; optBoolean gives false while the
        // flag is missing, so the wait continues.
        waitFor(() -> server.store().find("sns_topics", "text", "今天第一次上王者").optBoolean("pinned"));
        // Once the topic is pinned, the menu is reopened until it offers "取消置顶", which shows that
        // it reads the new state.
        openMenuOffering(feed, "取消置顶");
        assertNotNull(clickMenuEntry("取消置顶"));
    }
}
