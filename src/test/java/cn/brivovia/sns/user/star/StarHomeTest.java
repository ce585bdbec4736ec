package cn.brivovia.sns.user.star;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.SnsScreens;
import cn.brivovia.sns.user.star.widget.SlidingRecyclerView;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;
import unnamed.LoadingDialog;
import unnamed.MenuPopupWindow;
import unnamed.PreferenceHelper;
import unnamed.ShareDialog;

/**
 * A star's home page, opened from the star rank by the star's name: the star's name, place in the
 * week's rank and fans, with the page's tabs; its boards rank who gave the star flowers, their
 * guilds and the posters and managers of the star's forum; its follow button follows the star at
 * the stand-in; its menu's share opens the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StarHomeTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void starHomeShowsTheStarAndFollows() throws Exception {
        server.store().add("sns_flower_gifts", new JSONObject().put("ucid", 10002L).put("starUcid", 20003L).put("count", 5));
        server.store().add("forum_threads", new JSONObject().put("tid", 7001).put("fid", 303).put("author", 10001L).put("authorName", "会长小星").put("subject", "电竞小将加油"));
        server.store().add("forum_managers", new JSONObject().put("fid", 303).put("ucid", 10001L));
        BaseActivity rank = openStarHome();
        View root = rank.getCurrentFragment().getView();
        waitFor(() -> findText(root, "周榜第3名") != null);
        waitFor(() -> findText(root, "电竞小将") != null && findText(root, "0粉丝") != null && findText(root, "排行榜") != null);
        findText(root, "排行榜").performClick();
        waitFor(() -> findText(root, "阿木") != null && findText(root, "星辰公会") != null);
        ((android.support.v7.widget.RecyclerView) root.findViewById(R.id.rv_fans_list)).scrollToPosition(3);
        waitFor(() -> findText(root, "会长小星") != null);

        Button follow = rank.findViewById(R.id.btn_sidebar_concern);
        org.junit.Assert.assertEquals("关注", String.valueOf(follow.getText()));
        follow.performClick();
        waitFor(() -> server.store().find("sns_follows", "targetUcid", 20003L) != null);
        waitFor(() -> "已关注".equals(String.valueOf(follow.getText())));
    }

    @Test
    public void guildChangeWhileTheBoardsLoadKeepsEachBoardInItsPlace() throws Exception {
        server.store().add("sns_flower_gifts", new JSONObject().put("ucid", 10002L).put("starUcid", 20003L).put("count", 5));
        server.store().add("forum_managers", new JSONObject().put("fid", 303).put("ucid", 10001L));
        // the posters' board (empty here) answers only when let go, as on a slow network; the four
        // boards come in one request, so all of them wait
        CountDownLatch release = new CountDownLatch(1);
        server.service("star.user.getTribeHotList", call -> {
            release.await();
            return BackendServer.ok(new JSONObject().put("list", new JSONArray()));
        });
        BaseActivity rank = openStarHome();
        View root = rank.getCurrentFragment().getView();
        waitFor(() -> findText(root, "排行榜") != null);
        findText(root, "排行榜").performClick();
        SlidingRecyclerView boards = root.findViewById(R.id.rv_fans_list);
        waitFor(() -> server.calls().stream().anyMatch(call -> "star.user.getTribeHotList".equals(call.service)));

        // the user joins a guild meanwhile: the guild board's own reply, sent after the page's
        // delay, comes first, then the rest
        Bundle state = new Bundle();
        state.putInt("state", 1);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_state_change", state));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).runToNextTask();
            return StarListFragment.getUserAdapter((StarListFragment) boards.fragment).results != null;
        });
        release.countDown();
        waitFor(() -> findText(root, "阿木") != null && findText(root, "星辰公会") != null);
        boards.scrollToPosition(3);
        waitFor(() -> findText(root, "会长小星") != null);
    }

    @Test
    public void joinTapOnAGroupThatTakesNobodyEndsItsCheck() throws Exception {
        server.store().add("im_groups", new JSONObject().put("groupName", "电竞小将粉丝群").put("groupType", 1)
                .put("ownerId", 10001L).put("joinPermission", 3).put("memberLimit", 500));
        BaseActivity rank = openStarHome();
        View root = rank.getCurrentFragment().getView();
        waitFor(() -> findText(root, "粉丝群") != null);
        findText(root, "粉丝群").performClick();
        waitFor(() -> findText(root, "电竞小将粉丝群") != null);
        View row = (View) findText(root, "电竞小将粉丝群").getParent();
        while (row.findViewById(R.id.button_join_group) == null) {
            row = (View) row.getParent();
        }
        Button join = row.findViewById(R.id.button_join_group);

        // the check answers "not a member" and the group takes nobody: its loading dialog goes,
        // and a later tap checks again
        join.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        waitFor(() -> !first.isShowing());
        join.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
    }

    @Test
    public void moreMenusShareOpensTheShareDialog() throws Exception {
        BaseActivity rank = openStarHome();
        View root = rank.getCurrentFragment().getView();
        waitFor(() -> findText(root, "周榜第3名") != null && PreferenceHelper.getString("share") != null);
        root.findViewById(R.id.bar_btn_action_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.im_menu_list);
        assertEquals("分享", ((MenuPopupWindow.MenuItem) items.getItemAtPosition(2)).title);
        items.performItemClick(null, 2, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the star's home from the star rank by the star's name, in the rank's own activity. */
    private static BaseActivity openStarHome() throws Exception {
        Activity rank = SnsScreens.openDiscoveryEntry("明星榜");
        waitFor(() -> findText(rank.getWindow().getDecorView(), "电竞小将") != null);
        findText(rank.getWindow().getDecorView(), "电竞小将").performClick();
        waitFor(() -> ((BaseActivity) rank).getCurrentFragment() instanceof StarHomeFragment);
        return (BaseActivity) rank;
    }
}
