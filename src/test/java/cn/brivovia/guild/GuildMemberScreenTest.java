/*
 * Walks to the member management page through GuildScreens, against a fresh BackendServer and a
 * saved president session for each test, then acts on the page's views. Adapters are read through
 * GuildScreens.rows, which unwraps the ListView's header and footer wrapper so that index 0 is the
 * first member. Asynchronous loads are awaited with waitFor, which idles the main looper between
 * polls, instead of being read once. The scrolling test adds twelve members to the store before
 * opening any screen, because the page takes its rows from the server when it loads.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.rows;
import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.uilib.generic.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.RoleListAdapter;

/**
 * The member management page, reached from the guild home's management entry as the president of
 * guild 1001: a member given a position in the position dialog shows with it among the guild's
 * managers at the top of the member list; a member row's opened actions don't show on the rows
 * scrolled in; the member search lists the members whose name holds the words typed, and doesn't
 * open with nothing typed.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildMemberScreenTest {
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
    public void positionGivenToAMemberShowsOnTheMemberList() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_member);
        waitFor(() -> manager.getCurrentFragment() instanceof MemberManagementFragment);
        View page = manager.getCurrentFragment().getView();
        ListView members = page.findViewById(R.id.list);
        waitFor(() -> members.getAdapter() != null && rows(members).getCount() == 2);
        // at stays -1 if no row holds member 10002, and the assert below then fails with its
        // message instead of an index error further on.
        int at = -1;
        for (int i = 0; i < rows(members).getCount(); i++) {
            if (((GuildMemberInfo) rows(members).getItem(i)).ucId == 10002) {
                at = i;
            }
        }
        assertTrue("阿木 is an ordinary member", at >= 0);

        // The row's action strip: the position action.
        HorizontalListView actions = rows(members).getView(at, null, members).findViewById(R.id.hlv_guild_member_role_list);
        // The promote action is found by comparing each role's type with the integer resource, not
        // by its place in the strip.
        int promote = manager.getResources().getInteger(R.integer.member_operation_promotion_vice);
        int action = -1;
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            if (((RoleListAdapter) actions.getAdapter()).getRole(i).type == promote) {
                action = i;
            }
        }
        assertTrue(action >= 0);
        // The strip's item click is fired with a null view; only the position chooses the action.
        actions.performItemClick(null, action, action);
        // The position dialog is added to the support fragment manager and is not the current
        // fragment, so it is looked up among all the fragments.
        waitFor(() -> manager.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PositionDialogFragment));
        PositionDialogFragment dialog = (PositionDialogFragment) manager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PositionDialogFragment).findFirst().get();

        // Nothing chosen yet: confirm can't be tapped.
        View confirm = dialog.getView().findViewById(R.id.confirm_btn);
        assertFalse(confirm.isEnabled());
        GridView grid = dialog.getView().findViewById(R.id.member_grid);
        // The grid cell at index 1 is clicked to choose a position; the asserts below expect the
        // title 长老 afterwards.
        grid.getAdapter().getView(1, null, grid).performClick();
        confirm.performClick();

        // The list is loaded again: 阿木 is among the managers at the top, with the position.
        HorizontalListView managers = page.findViewById(R.id.listview);
        // The managers strip is refilled after the reload, so it is polled until 10002 appears in
        // it.
        waitFor(() -> {
            for (int i = 0; i < managers.getAdapter().getCount(); i++) {
                if (((GuildMemberInfo) managers.getAdapter().getItem(i)).ucId == 10002) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < managers.getAdapter().getCount(); i++) {
            if (((GuildMemberInfo) managers.getAdapter().getItem(i)).ucId == 10002) {
                View shown = managers.getAdapter().getView(i, null, managers);
                assertEquals("阿木", ((TextView) shown.findViewById(R.id.tv_guild_member_nickname)).getText().toString());
                assertEquals("长老", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        // The ordinary list drops from two rows to one once 10002 has moved among the managers.
        assertEquals(1, rows(members).getCount());
    }

    @Test
    public void anOpenRowsActionsDontShowOnTheRowsScrolledIn() throws Exception {
        // Twelve extra members, ids 10101 to 10112, each with role type 1, make the list long
        // enough to scroll; with the two already in the guild it holds 14 rows.
        for (int i = 1; i <= 12; i++) {
            server.store().add("guild_members", new JSONObject().put("guildId", 1001).put("ucid", 10100 + i)
                    .put("userName", "成员" + i).put("roleTypes", new JSONArray().put(1)));
        }
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_member);
        waitFor(() -> manager.getCurrentFragment() instanceof MemberManagementFragment);
        ListView members = manager.getCurrentFragment().getView().findViewById(R.id.list);
        // The last visible position must reach past the header views, so that at least one member
        // row is laid out before it is touched.
        waitFor(() -> members.getAdapter() != null && rows(members).getCount() == 14
                && members.getLastVisiblePosition() >= members.getHeaderViewsCount());

        // The first member's row tapped: its actions open under it.
        int first = members.getHeaderViewsCount();
        // getChildAt counts from the first visible child, so the adapter position is turned into a
        // child index by subtracting getFirstVisiblePosition. For example, with one header and no
        // scrolling, first is 1 and the child index is 1.
        View row = members.getChildAt(first - members.getFirstVisiblePosition());
        members.performItemClick(row, first, first);
        // Idling the looper lets the expand run before its visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.expandable).getVisibility());

        // Scrolled until that row has left the top and the list shows another row in its view.
        waitFor(() -> {
            members.scrollListBy(row.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
            return members.getPositionForView(row) > first;
        });
        // Every child now on screen must have its action area gone or absent.
        for (int i = 0; i < members.getChildCount(); i++) {
            View area = members.getChildAt(i).findViewById(R.id.expandable);
            assertTrue(area == null || area.getVisibility() == View.GONE);
        }
    }

    @Test
    public void memberSearchListsTheMembersWhoseNameHoldsTheWords() throws Exception {
        BaseActivity manager = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(manager, R.string.node_type_member);
        waitFor(() -> manager.getCurrentFragment() instanceof MemberManagementFragment);
        View page = manager.getCurrentFragment().getView();
        ListView members = page.findViewById(R.id.list);
        waitFor(() -> members.getAdapter() != null && rows(members).getCount() == 2);

        // Nothing typed: the search doesn't open.
        page.findViewById(R.id.search_button).performClick();
        assertEquals(manager.getString(R.string.content_text_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.getCurrentFragment() instanceof MemberManagementFragment);

        ((TextView) page.findViewById(R.id.search_input)).setText("小");
        page.findViewById(R.id.search_button).performClick();
        waitFor(() -> manager.getCurrentFragment() instanceof MemberSearchFragment);
        ListView found = manager.getCurrentFragment().getView().findViewById(R.id.list);
        waitFor(() -> found.getAdapter() != null && rows(found).getCount() == 2);
        // A set is used because the order of the search results is not asserted.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < rows(found).getCount(); i++) {
            names.add(((TextView) rows(found).getView(i, null, found).findViewById(R.id.tv_guild_member_info_name)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("会长小星", "小鱼")), names);
    }
}
