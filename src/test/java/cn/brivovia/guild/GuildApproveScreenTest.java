package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * The guild's management menu, opened from the guild home as the president of the seeded guild
 * 1001: the to-do entry lists the pending join and gift requests; approving a join request makes
 * the applicant a member, approving a gift request hands the member the gift from the storage.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildApproveScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        GuildScreens.signInAsPresident();
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void approvedJoinRequestMakesTheApplicantAMember() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_todo);
        waitFor(() -> activity.getCurrentFragment() instanceof ToDoListFragment);

        ToDoListFragment todoList = (ToDoListFragment) activity.getCurrentFragment();
        waitFor(() -> {
            View tab = ToDoListFragment.getTabFragment(todoList, 0).getView();
            ListView list = tab == null ? null : tab.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && rows(list).getCount() == 1;
        });
        ListView requests = ToDoListFragment.getTabFragment(todoList, 0).getView().findViewById(android.R.id.list);
        assertNull(server.store().find("guild_members", "ucid", 10004L));
        View item = rows(requests).getView(0, null, requests);
        item.findViewById(R.id.approve_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> server.store().find("guild_members", "ucid", 10004L) != null);
        assertEquals(1001, server.store().find("guild_members", "ucid", 10004L).getLong("guildId"));
    }

    @Test
    public void approvedGiftRequestHandsTheMemberTheGift() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_todo);
        waitFor(() -> activity.getCurrentFragment() instanceof ToDoListFragment);
        ToDoListFragment todoList = (ToDoListFragment) activity.getCurrentFragment();
        waitFor(() -> {
            View tab = ToDoListFragment.getTabFragment(todoList, 1).getView();
            ListView list = tab == null ? null : tab.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && rows(list).getCount() == 1;
        });
        ListView requests = ToDoListFragment.getTabFragment(todoList, 1).getView().findViewById(android.R.id.list);
        View item = rows(requests).getView(0, null, requests);
        assertEquals("小鱼", ((android.widget.TextView) item.findViewById(R.id.title_view)).getText().toString());
        item.findViewById(R.id.approve_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> server.store().find("guild_gift_assigns", "ucid", 10003L) != null);
        assertEquals("s-1", server.store().find("guild_gift_assigns", "ucid", 10003L).getString("sceneId"));
        assertEquals(9, server.store().find("guild_gifts", "sceneId", "s-1").getInt("remainCount"));
        waitFor(() -> rows(requests).getCount() == 0);
    }
}
