package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;
import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * The to-do list's search, as the president of guild 1001: a typed name offers a search by
 * applicant and one by content (the suggestion rows once crashed on a row layout without its
 * text); the first lists the applicant's join request.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildTodoSearchScreenTest {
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
    public void typedNameFindsTheApplicantsRequest() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_todo);
        waitFor(() -> activity.getCurrentFragment() instanceof ToDoListFragment);
        ((Fragment) activity.getCurrentFragment()).getView().findViewById(R.id.btn_search).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SearchApproveFragment);
        View search = ((Fragment) activity.getCurrentFragment()).getView();

        ((TextView) search.findViewById(R.id.et_search_text)).setText("阿飞");
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = search.findViewById(R.id.listView);
        assertEquals(2, suggestions.getAdapter().getCount());
        TextView first = suggestions.getAdapter().getView(0, null, suggestions).findViewById(android.R.id.title);
        assertEquals(activity.getString(R.string.search_by_apply_name) + "阿飞", first.getText().toString());

        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        waitFor(() -> activity.getCurrentFragment() instanceof SearchApproveResultFragment);
        ListView found = ((Fragment) activity.getCurrentFragment()).getView().findViewById(R.id.approve_list);
        waitFor(() -> found.getAdapter() != null && rows(found).getCount() == 1);
        assertEquals("新人阿飞", ((JoinGuildApproveInfo) rows(found).getItem(0)).userName);
    }
}
