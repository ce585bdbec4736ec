/*
 * Checks that following a blacklisted user is refused until the unblock dialog is confirmed. The
 * session belongs to user 10002, and a topic by user 10001 gives the feed an author to tap. The
 * test seeds a blacklist row from 10002 to 10001, opens the feed, taps the author's text to reach
 * OtherHomePageFragment, and taps follow. It then expects a dialog and no follow row yet. After
 * the confirm button is tapped, the blacklist row is gone, a follow row points at 10001, and the
 * button shows the followed label. current() reads the current fragment afresh on each call as the
 * screens change.
 */
package cn.brivovia.sns.user.relationship;

import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.SnsScreens;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * Following a user from their home page (a topic's author tapped in the feed): a user on one's
 * blacklist is refused until the unblock dialog is confirmed, which takes them off and follows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // User 10002 is the owner of every blacklist and follow row the test looks up.
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        server.store().add("sns_topics", new JSONObject().put("ucid", 10001).put("text", "周末开黑").put("createTime", "1700000100000"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void blacklistedUserIsFollowedOnceTakenOff() throws Exception {
        // The owner is the session user and the target is the topic's author, so following that
        // author meets the blacklist.
        server.store().add("sns_blacklist", new JSONObject().put("ucid", 10002L).put("targetUcid", 10001L));
        Activity feed = SnsScreens.openDiscoveryEntry("动态");
        // The feed loads asynchronously, so the test waits for the topic text before looking for
        // the author's name.
        waitFor(() -> SnsScreens.findText(feed.getWindow().getDecorView(), "周末开黑") != null);
        SnsScreens.findText(feed.getWindow().getDecorView(), "会长小星").performClick();
        SnsScreens.shown();
        // Both the fragment type and the loaded name are awaited, because the fragment can be
        // current before its profile has filled tv_name.
        waitFor(() -> current() instanceof OtherHomePageFragment
                && "会长小星".contentEquals(((TextView) current().getView().findViewById(R.id.tv_name)).getText()));
        // The view is captured once, and the later reads of btn_follow assume the same page stays
        // shown.
        View page = current().getView();

        page.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is up and no follow row exists yet, which shows the first tap did not follow.
        assertTrue(server.store().findAll("sns_follows", "ucid", 10002L).isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // Confirming leads to server calls, so the test waits for the follow row before checking
        // that the blacklist row is gone.
        waitFor(() -> !server.store().findAll("sns_follows", "ucid", 10002L).isEmpty());
        assertTrue(server.store().findAll("sns_blacklist", "ucid", 10002L).isEmpty());
        assertEquals(10001L, server.store().find("sns_follows", "ucid", 10002L).optLong("targetUcid"));
        // The button label changes only after the reply reaches the page.
        waitFor(() -> "已关注".contentEquals(((TextView) page.findViewById(R.id.btn_follow)).getText()));
    }

    /**
     * Assumes the current activity is a BaseActivity; any other activity makes this cast throw.
     */
    private static android.support.v4.app.Fragment current() {
        return ((BaseActivity) FrameworkFacade.getInstance().getEnvironment().getCurrentActivity()).getCurrentFragment();
    }
}
