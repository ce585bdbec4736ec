/*
 * Checks the hobby recommend page reached by tapping a tag on a home page. setUp starts the server
 * through SnsScreens.startSignedOut, and each test either signs in or opens a home page by itself.
 * tapTag clicks the tag's text, waits until the shown activity holds a HobbyRecommendFragment, and
 * returns that window's root view for the checks.
 */
package cn.brivovia.sns.user.hobby.pages;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * A hobby tag tapped on a home page: on another user's (a topic's author, from the feed) the users
 * who share the tag come as cards; on one's own, a tag nobody else has says so, and "casual look"
 * deals random users.
 */
@RunWith(RobolectricTestRunner.class)
public class HobbyRecommendTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = SnsScreens.startSignedOut();
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /** The page the tag of that text opens from the home page shown. */
    private static View tapTag(Activity home, String tag) throws Exception {
        waitFor(() -> findText(home.getWindow().getDecorView(), tag) != null);
        findText(home.getWindow().getDecorView(), tag).performClick();
        // SnsScreens.shown() gives the activity now on screen, which is the one the tag opened.
        Activity page = SnsScreens.shown();
        waitFor(() -> ((BaseActivity) page).getCurrentFragment() instanceof HobbyRecommendFragment);
        return page.getWindow().getDecorView();
    }

    @Test
    public void tagBringsTheUsersWhoShareIt() throws Exception {
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        server.store().add("sns_topics", new JSONObject().put("ucid", 10001).put("text", "周末开黑").put("createTime", "1700000100000"));
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        waitFor(() -> findText(feed.getWindow().getDecorView(), "周末开黑") != null);
        // Tapping the author's name in the feed opens that user's home page, and the tag is tapped
        // there.
        findText(feed.getWindow().getDecorView(), "会长小星").performClick();
        View root = tapTag(SnsScreens.shown(), "阴阳师");
        waitFor(() -> findText(root, "喜欢阴阳师") != null && findText(root, "会长小星") != null);
        // The check fails if "阿木" shows, so only the expected users may come as cards.
        assertNull(findText(root, "阿木"));
    }

    @Test
    public void tagNobodySharesOffersACasualLook() throws Exception {
        // Gives 10002 the tag "围棋" and adds it to the type-1 category's tags, so it appears on the
        // user's own home page; no other user in the store is given it here.
        server.store().find("sns_users", "ucid", 10002L).put("tags", new JSONArray().put("王者荣耀").put("围棋"));
        server.store().find("sns_hobby_categories", "type", 1).getJSONArray("categoryTags").put(new JSONObject().put("content", "围棋").put("type", 1));
        View root = tapTag(SnsScreens.openOwnHomePage(10002L, "secret02"), "围棋");
        waitFor(() -> findText(root, "还没有找到喜欢围棋的人") != null);
        // The casual button replaces the empty result with users listed under "推荐给你的人".
        root.findViewById(R.id.hobby_recommend_casual_button).performClick();
        waitFor(() -> findText(root, "推荐给你的人") != null && findText(root, "会长小星") != null);
    }
}
