/*
 * Signs in as president of guild 1001 against a fresh BackendServer and opens the management menu
 * from the guild home. The tests drive the to-do page's join tab (index 0), gift tab (index 1),
 * gift batch mode and search. Results are checked against the server's store as well as the
 * screen. openToDoWithOneRequest is the shared entry: it taps the to-do menu and waits until the
 * chosen tab lists exactly one request. Tests that read a tab's list depend on it.
 */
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
import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;
import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The guild's management menu, opened from the guild home as the president of the seeded guild
 * 1001: the to-do entry lists the pending join and gift requests; approving a join request makes
 * the applicant a member, approving a gift request hands the member the gift from the storage;
 * its search finds an applicant's request by name.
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
        // The session is cleared first, so no test starts already signed in.
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void approvedJoinRequestMakesTheApplicantAMember() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        // Tab 0 is the join-request tab; the helper returns only once that tab shows its single
        // request.
        ToDoListFragment todoList = openToDoWithOneRequest(activity, 0);
        ListView requests = ToDoListFragment.getTabFragment(todoList, 0).getView().findViewById(android.R.id.list);
        // The applicant 10004 has no member row before approval, so the later find proves the
        // approval created it.
        assertNull(server.store().find("guild_members", "ucid", 10004L));
        // The row is inflated straight from the adapter, so its buttons can be clicked without
        // laying out the list.
        View item = rows(requests).getView(0, null, requests);
        // Approving goes out at once; only rejecting asks first.
        item.findViewById(R.id.approve_button).performClick();
        // Approval goes to the server asynchronously, so the store is polled until the member row
        // appears.
        waitFor(() -> server.store().find("guild_members", "ucid", 10004L) != null);
        // The new member row carries guildId 1001, the guild the president manages.
        assertEquals(1001, server.store().find("guild_members", "ucid", 10004L).getLong("guildId"));
        // The toast is shown after the server answers, so the test waits for it rather than
        // reading it at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已同意该申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvedGiftRequestHandsTheMemberTheGift() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        // Tab 1 is the gift-request tab; its one row belongs to the member 10003 asked for below.
        ToDoListFragment todoList = openToDoWithOneRequest(activity, 1);
        ListView requests = ToDoListFragment.getTabFragment(todoList, 1).getView().findViewById(android.R.id.list);
        View item = rows(requests).getView(0, null, requests);
        assertEquals("小鱼", ((android.widget.TextView) item.findViewById(R.id.title_view)).getText().toString());
        item.findViewById(R.id.approve_button).performClick();
        // The assignment row for member 10003 appears only once the approval has reached the
        // server.
        waitFor(() -> server.store().find("guild_gift_assigns", "ucid", 10003L) != null);
        // The assignment names scene s-1, and that scene's storage row is then read for its
        // remaining count.
        assertEquals("s-1", server.store().find("guild_gift_assigns", "ucid", 10003L).getString("sceneId"));
        assertEquals(9, server.store().find("guild_gifts", "sceneId", "s-1").getInt("remainCount"));
        // The last request handled: the tab says it has none.
        View tab = ToDoListFragment.getTabFragment(todoList, 1).getView();
        // The empty-text view is looked up by polling, because it appears only after the last
        // request has been removed.
        waitFor(() -> tab.findViewById(R.id.tv_empty_text) != null);
        assertEquals(activity.getString(R.string.guild_gift_approve_text_4), ((android.widget.TextView) tab.findViewById(R.id.tv_empty_text)).getText().toString());
    }

    /** The gift tab's batch mode: the approve button asks to approve the checked requests. */
    @Test
    public void batchApproveButtonAsksToApprove() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        ToDoListFragment todoList = openToDoWithOneRequest(activity, 1);
        android.view.ViewGroup page = (android.view.ViewGroup) todoList.getView();
        // The TabLayout is found by scanning the page's direct children, and its second tab is
        // clicked to switch to gifts.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof cn.brivovia.library.uilib.generic.TabLayout) {
                ((cn.brivovia.library.uilib.generic.TabLayout) page.getChildAt(i)).getTabAt(1).view.performClick();
            }
        }
        // The switch is asynchronous; currentTab 1 confirms the gift tab is active before batch
        // mode is entered.
        waitFor(() -> todoList.currentTab == 1);
        // In the gift tab, the option button opens GiftApproveBatchListFragment.
        todoList.getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GiftApproveBatchListFragment);
        ListView batch = activity.getCurrentFragment().getView().findViewById(android.R.id.list);
        waitFor(() -> rows(batch).getCount() == 1);
        // Clicking the row checks it, so the approve button below acts on one selected request.
        batch.performItemClick(rows(batch).getView(0, null, batch), 0, 0);
        activity.getCurrentFragment().getView().findViewById(R.id.tv_approve).performClick();
        // The confirmation dialog is posted to the main looper, so the looper is idled before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.title_text);
        // The dialog title must begin with the batch-approve title followed by the applicant's
        // name; the full title is passed as the failure message.
        assertTrue(question.getText().toString(), question.getText().toString().startsWith(activity.getString(R.string.batch_approve_pass_title) + "小鱼"));
    }

    /**
     * The to-do search: a typed name offers a search by applicant and one by content (the
     * suggestion rows once crashed on a row layout without its text); the first lists the
     * applicant's join request.
     */
    @Test
    public void typedNameFindsTheApplicantsRequest() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_todo);
        waitFor(() -> activity.getCurrentFragment() instanceof ToDoListFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btn_search).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof SearchApproveFragment);
        View search = activity.getCurrentFragment().getView();

        ((android.widget.TextView) search.findViewById(R.id.et_search_text)).setText("阿飞");
        // Typing posts the suggestion update, so the looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = search.findViewById(R.id.listView);
        // A typed name yields two suggestion rows: one search by applicant and one by content.
        assertEquals(2, suggestions.getAdapter().getCount());
        android.widget.TextView first = suggestions.getAdapter().getView(0, null, suggestions).findViewById(android.R.id.title);
        // Row 0 is the by-applicant suggestion, labelled with the fixed prefix plus the typed
        // name.
        assertEquals(activity.getString(R.string.search_by_apply_name) + "阿飞", first.getText().toString());

        // Choosing the by-applicant row opens SearchApproveResultFragment, where the applicant's
        // one join request should be listed.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        waitFor(() -> activity.getCurrentFragment() instanceof SearchApproveResultFragment);
        ListView found = activity.getCurrentFragment().getView().findViewById(R.id.approve_list);
        waitFor(() -> found.getAdapter() != null && rows(found).getCount() == 1);
        assertEquals("新人阿飞", ((JoinGuildApproveInfo) rows(found).getItem(0)).userName);
    }

    /** Opens the to-do page from the management menu and waits for the one request of its tab. */
    private static ToDoListFragment openToDoWithOneRequest(BaseActivity activity, int tabIndex) throws Exception {
        GuildScreens.tapMenu(activity, R.string.node_type_todo);
        waitFor(() -> activity.getCurrentFragment() instanceof ToDoListFragment);
        ToDoListFragment todoList = (ToDoListFragment) activity.getCurrentFragment();
        waitFor(() -> {
            // A tab's view is null until the pager creates it, so null is treated as not ready
            // instead of throwing.
            View tab = ToDoListFragment.getTabFragment(todoList, tabIndex).getView();
            ListView list = tab == null ? null : tab.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && rows(list).getCount() == 1;
        });
        return todoList;
    }
}
