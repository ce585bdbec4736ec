package cn.brivovia.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * The guild's management menu, signed in as the president of the seeded guild 1001: the to-do
 * entry lists the pending join request; approving it makes the applicant a member.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildApproveScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10001).put("sid", "sid-10001").put("nickname", "会长小星"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static android.widget.ListAdapter rows(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void approvedJoinRequestMakesTheApplicantAMember() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildManagerFragment.class.getName(), new Bundle());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(BaseActivity.class), next).setup().get();
        GridView menu = activity.findViewById(2131428173);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        String todo = activity.getString(R.string.node_type_todo);
        int row = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (todo.equals(((PrivilegeInfo) menu.getAdapter().getItem(i)).code)) {
                row = i;
            }
        }
        assertTrue("the menu has the to-do entry", row >= 0);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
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
}
