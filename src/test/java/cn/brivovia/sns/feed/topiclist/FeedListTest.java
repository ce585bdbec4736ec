/*
 * Exercises the feed list page against a fresh BackendServer signed in as 10002, with a topic by
 * 10001 added in setUp next to the topics the server already holds. selectTab switches tabs. A
 * tab's page is reached through the FeedPagerAdapter behind FeedListFragment's view pager.
 * feedCalls counts the server's feed.basic.getList calls of type 0, to tell whether the feed
 * loaded again. The tests cover the followed tab, a topic posted from the feed, a closed feed
 * receiving an account change, and the collapse and expansion of a long topic.
 */
package cn.brivovia.sns.feed.topiclist;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;
import unnamed.FeedPagerAdapter;

/**
 * The discovery tab's feed entry opens the feed: everyone's topics under "all"; the followed tab
 * shows only the topics of users followed, and its empty text when there are none. A long topic
 * starts collapsed to its lines and expands on a tap. The feed opened again asks for its topics
 * again; a topic posted from it shows at once above the topics loaded before.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        server.store().add("sns_topics", new JSONObject().put("ucid", 10001).put("text", "周末开黑").put("createTime", "1700000100000"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Clicks the tab view at that position in gentabLayout; these tests use 0 for all topics and 1
     * for the followed tab.
     */
    private static void selectTab(Activity feed, int position) {
        TabLayout tabs = (TabLayout) feed.findViewById(cn.brivovia.gamemanager.R.id.gentabLayout);
        ((View) tabs.getTabAt(position).view).performClick();
    }

    @Test
    public void followedTabShowsOnlyFollowedUsersTopics() throws Exception {
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        View root = feed.getWindow().getDecorView();
        // The first tab shows both the topic added in setUp and the server's own topic.
        waitFor(() -> findText(root, "周末开黑") != null && findText(root, "今天第一次上王者") != null);

        selectTab(feed, 1);
        // With no sns_follows record yet, the followed tab shows its empty text.
        waitFor(() -> findText(root, "你关注的人还没有动态") != null);

        // The follow is added directly to the store. Refresh is then clicked and the tabs are
        // switched away and back, so the followed tab asks for its topics again.
        server.store().add("sns_follows", new JSONObject().put("ucid", 10002).put("targetUcid", 10001));
        feed.findViewById(cn.brivovia.gamemanager.R.id.refresh).performClick();
        selectTab(feed, 0);
        selectTab(feed, 1);
        // Taken from the adapter's fragments[1], so the checks below look only in the followed tab
        // and not in the first tab, which holds both topics.
        View followed = ((FeedPagerAdapter) FeedListFragment.getViewPager(
                (FeedListFragment) ((BaseActivity) feed).getCurrentFragment()).getAdapter()).fragments[1].getView();
        waitFor(() -> findText(followed, "周末开黑") != null);
        assertNull(findText(followed, "今天第一次上王者"));
    }

    /**
     * Counts the recorded getList calls whose data has type 0; a call without type also counts,
     * since optInt gives 0. Opening the feed, going back and opening it again gives 2.
     */
    private int feedCalls() {
        int count = 0;
        for (BackendServer.Call call : server.calls()) {
            count += "feed.basic.getList".equals(call.service) && call.data().optInt("type") == 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void postedTopicShowsAboveTheLoadedOnes() throws Exception {
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        waitFor(() -> findText(feed.getWindow().getDecorView(), "周末开黑") != null);
        // Leaving by back and opening again from SnsScreens.home makes a second visit, whose load
        // brings feedCalls to 2.
        feed.findViewById(cn.brivovia.gamemanager.R.id.back).performClick();
        Activity again = SnsScreens.openDiscoveryEntry(SnsScreens.home, "动态");
        waitFor(() -> feedCalls() == 2 && findText(again.getWindow().getDecorView(), "周末开黑") != null);

        again.findViewById(cn.brivovia.gamemanager.R.id.postbtn).performClick();
        // the post page opens in the feed's own activity, over the feed
        waitFor(() -> ((BaseActivity) again).getCurrentFragment() instanceof cn.brivovia.sns.publish.TopicPostFragment);
        View post = ((BaseActivity) again).getCurrentFragment().getView();
        ((android.widget.EditText) post.findViewById(cn.brivovia.gamemanager.R.id.et_topic_content)).setText("今晚一起开黑");
        // btn_option_text sends the post.
        post.findViewById(cn.brivovia.gamemanager.R.id.btn_option_text).performClick();
        android.widget.ListView list = again.findViewById(cn.brivovia.gamemanager.R.id.content_lv);
        // the tip header is row 0; the new topic is the first topic, the loaded ones stay below it
        waitFor(() -> list.getAdapter().getCount() > 1 && findText(list.getAdapter().getView(1, null, list), "今晚一起开黑") != null);
        waitFor(() -> findText(again.getWindow().getDecorView(), "周末开黑") != null);
        // Still 2: the posted topic went into the list without the feed asking for its topics
        // again.
        org.junit.Assert.assertEquals(2, feedCalls());
    }

    /** Gone back from and closed, the feed no longer rebuilds its tabs on a sign-in. */
    @Test
    public void closedFeedIgnoresAccountChange() throws Exception {
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        waitFor(() -> findText(feed.getWindow().getDecorView(), "周末开黑") != null);
        FeedPagerAdapter tabs = (FeedPagerAdapter) FeedListFragment.getViewPager(
                (FeedListFragment) ((BaseActivity) feed).getCurrentFragment()).getAdapter();
        // The assertSame at the end passes only while the adapter still holds this same array
        // instance.
        Object[] shown = tabs.fragments;
        feed.findViewById(cn.brivovia.gamemanager.R.id.back).performClick();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // After back, pause, stop and destroy are driven by hand through Instrumentation, so the
        // activity has fully ended before the notification arrives.
        instrumentation.callActivityOnPause(feed);
        instrumentation.callActivityOnStop(feed);
        instrumentation.callActivityOnDestroy(feed);
        // Sends the framework's account-status-change notification, as a sign-in would, then idles
        // so any handler still registered runs.
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().sendNotification(
                cn.brivovia.genericframework.basic.Notification.obtain("base_biz_account_status_change"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertSame(shown, tabs.fragments);
    }

    /**
     * Robolectric's native graphics mode measures text for real, which counting a topic's lines
     * needs.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void longTopicStartsCollapsedAndExpandsOnATap() throws Exception {
        StringBuilder text = new StringBuilder();
        // Twelve repeats of the sentence make the topic long enough to overflow its collapsed
        // lines.
        for (int i = 1; i <= 12; i++) {
            text.append("第").append(i).append("局：先守住下路的塔，再一起去打主宰。");
        }
        server.store().add("sns_topics", new JSONObject().put("ucid", 10001).put("text", text.toString()).put("createTime", "1700000200000"));
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        View root = feed.getWindow().getDecorView();
        waitFor(() -> findText(root, text.toString()) != null);
        View layout = findText(root, text.toString());
        // Climbs to the ExpandableTextLayout that wraps this topic, whose indicator is read below.
        while (!(layout instanceof cn.brivovia.library.uilib.generic.ExpandableTextLayout)) {
            layout = (View) layout.getParent();
        }
        android.widget.TextView indicator = layout.findViewById(cn.brivovia.gamemanager.R.id.expand_indicator_text);
        // The indicator turns visible with "展开全文" only after layout finds that the text overflows,
        // so it is waited for.
        waitFor(() -> indicator.getVisibility() == View.VISIBLE && "展开全文".equals(String.valueOf(indicator.getText())));
        // a topic that fits has nothing to expand
        View shortOne = findText(root, "周末开黑");
        while (!(shortOne instanceof cn.brivovia.library.uilib.generic.ExpandableTextLayout)) {
            shortOne = (View) shortOne.getParent();
        }
        org.junit.Assert.assertEquals(View.GONE, shortOne.findViewById(cn.brivovia.gamemanager.R.id.expand_indicator_text).getVisibility());
        indicator.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the tap and idle, the same indicator reads "收起".
        org.junit.Assert.assertEquals("收起", String.valueOf(indicator.getText()));
    }
}
