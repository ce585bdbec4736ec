/*
 * Drives the IM group, friend and complaint pages end to end under Robolectric against a
 * BackendServer, signed in as user 100. Each test seeds store tables (im_groups, im_group_members,
 * sns_users, sns_follows), opens pages through framework messages or startFragment, taps views,
 * and then checks both the shown text and the store rows the server wrote. Pages may start a new
 * activity or go onto the one in front, so openedPage chooses between the two, and topPageView
 * looks only in the top fragment's views. Every wait goes through waitFor, which idles the main
 * looper while it polls, so server answers reach the UI.
 */
package cn.brivovia.im.biz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.BackendServer;

import cn.brivovia.im.biz.chat.ChatJobsTest;
import cn.brivovia.gamemanager.forum.ForumJobsTest;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.biz.block.DisturbBlockManager;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;
import unnamed.ChatDataHub;
import unnamed.GroupNotification;
import unnamed.UnreadCountManager;

/**
 * Groups: the IM home's "create group" checks with the stand-in, a blank name is refused, a named
 * group is created there, its success page shows it and the user's group list lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * A new server for each test; its store() is both the seed data and the record of what the app
     * sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The session identifies the user to the server as ucid 100 until a test saves another
        // one.
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no test begins signed in.
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls the condition, idling the main looper and sleeping 10 ms between checks, and fails
     * with "timed out" after 60 s. The check comes before the first idle, so an already-true
     * condition skips the loop.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds lets work posted by that same step, such as
        // adapter updates, finish before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity of the next page started (waiting for it), with that page on it. */
    private static Activity nextPage() throws Exception {
        // One-element array so the polling lambda can hand back the intent it took.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started intent names only a class, so the activity type is loaded from it by name
        // before Robolectric builds it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its first fragment is
        // attached when the idle below runs.
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity showing the page a tap just opened: a new host activity, or the one in front. */
    private static Activity openedPage() throws Exception {
        // Idling first lets a tap's navigation post its start, so the peek below sees it.
        shadowOf(Looper.getMainLooper()).idle();
        // peek does not remove the intent. If one is pending, nextPage takes and builds it;
        // otherwise the page was added as a fragment to the activity already in front.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            return nextPage();
        }
        return FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
    }

    /** A view of the page on top of the activity (the pages under it keep their views, hidden). */
    private static View topPageView(Activity activity, int id) {
        // Cast to BaseActivity to reach its top fragment. Looking up ids there avoids matching the
        // same id in hidden pages further down the stack.
        return ((BaseActivity) activity).getCurrentFragment().getView().findViewById(id);
    }

    /** Opens the IM home page, as its tab in the app does. */
    private static void openImHome() {
        // Goes through startFragment, so callers collect the resulting activity with nextPage.
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
    }

    /** Puts a member of the given role into a group kept by the stand-in. */
    private JSONObject addMember(long groupId, long ucid, int roleType) throws Exception {
        // Returns the stored row. Later assertions read it directly for fields the server changes,
        // such as receiveType and gagedState.
        return server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", ucid).put("roleType", roleType));
    }

    @Test
    public void createdGroupShowsOnItsPageAndInTheGroupList() throws Exception {
        openImHome();
        // The home activity is consumed here, so the next nextPage gets the create page.
        nextPage();
        Bundle args = new Bundle();
        args.putBoolean("is_pull_up", false);
        // This message asks the server whether the user may create a group and only then starts
        // the create page.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", args);
        Activity create = nextPage();
        EditText name = (EditText) create.findViewById(R.id.im_create_group_name);

        // A name of spaces only is refused before anything is sent: after the idle, im_groups is
        // still empty.
        name.setText("   ");
        create.findViewById(R.id.im_create_group_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store().all("im_groups").isEmpty());

        name.setText("开黑小分队");
        create.findViewById(R.id.im_create_group_button).performClick();
        Activity success = nextPage();
        // Index 0 is this group, because the test began with an empty im_groups table and the
        // blank try stored nothing.
        assertEquals("开黑小分队", server.store().all("im_groups").get(0).optString("groupName"));
        assertEquals("开黑小分队", ((TextView) success.findViewById(R.id.im_create_success_name)).getText().toString());

        // The group list page loads the user's groups from the server; the adapter is absent or
        // empty until that answer is delivered.
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.MainGroupFragment", new Bundle());
        Activity groups = nextPage();
        ListView list = (ListView) groups.findViewById(R.id.groups_list);
        assertNotNull(list);
        // Waiting for at least one row, then asserting exactly one, shows the list holds only the
        // created group.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("开黑小分队", ((GroupInfo) list.getAdapter().getItem(0)).groupName);
    }

    /**
     * A group chat's title shows the group's name once the stand-in gives the group, and tapped
     * opens the group's info page, which shows the group as the stand-in holds it.
     */
    @Test
    public void groupChatTitleOpensTheGroupInfoPage() throws Exception {
        openImHome();
        nextPage();
        // The summary and member count seeded here are what the info page must show; the
        // createTime is now.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200)
                .put("summary", "每周六晚上开黑").put("joinPermission", 2).put("createTime", System.currentTimeMillis());
        server.store().add("im_groups", group);
        // The id is read back from the same object after add, which the store filled in.
        long groupId = group.optLong("id");
        // Owner 200 and member 100 make two members, so the info page's count below reads "2".
        addMember(groupId, 200, 1);
        addMember(groupId, 100, 3);
        Bundle args = new Bundle();
        args.putInt("biz_type", 2);
        args.putLong("target_id", groupId);
        // Sent synchronously. The chat can land on the activity in front or on a new one, so
        // openedPage picks it.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        Activity chat = openedPage();
        TextView title = (TextView) topPageView(chat, R.id.header_title);
        // The title stays empty until the group arrives from the server, so an empty title means
        // not loaded yet.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("周末开黑", title.getText().toString());

        title.performClick();
        Activity page = openedPage();
        TextView name = (TextView) topPageView(page, R.id.im_create_success_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("周末开黑", name.getText().toString());
        // The number text only has to contain the id; any prefix around it is left to the page.
        assertTrue(((TextView) topPageView(page, R.id.im_create_success_number)).getText().toString().contains(String.valueOf(groupId)));
        assertEquals("2", ((TextView) topPageView(page, R.id.group_info_member_count)).getText().toString());
        assertEquals("每周六晚上开黑", ((TextView) topPageView(page, R.id.group_info_summary)).getText().toString());
    }

    /**
     * The owner opens the member list from the group's info page, a member's page from it, and
     * removes the member from the page's menu: cancelled first, then confirmed.
     */
    @Test
    public void removedMemberLeavesTheMemberList() throws Exception {
        // Setup leaves the home page open, and the group owned by 100 with 小明 (300) as a member.
        long groupId = ownGroupWithXiaoming();
        ListView list = openMemberList(groupId);
        // The list loads asynchronously, so the test waits until both members are in.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // The row order is not fixed; the row whose ucid is 300 is chosen. For example, if row 0
        // is the owner (100), position 1 is used.
        int position = ((GroupMemberInfo) list.getAdapter().getItem(0)).ucid == 300 ? 0 : 1;
        Activity member = openMember(list, position, "小明");

        // Cancelling the dialog sends nothing: after the idle, the store still holds both members.
        removeByMenu(member, R.id.custom_dialog_negative);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.store().findAll("im_group_members", "groupId", groupId).size());

        removeByMenu(member, R.id.custom_dialog_positive);
        // The list drops the row once the server confirms, so the test waits on the adapter, not
        // the store.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.store().findAll("im_group_members", "groupId", groupId).size());
        assertEquals(1, list.getAdapter().getCount());
        // The only row left is the owner's.
        assertEquals(100, ((GroupMemberInfo) list.getAdapter().getItem(0)).ucid);
    }

    /** Opens the group's info page, as its chat does, once it shows the group's name. */
    private static Activity openGroupInfo(long groupId) throws Exception {
        // Only the id and type are filled in; the page loads everything else from the server.
        GroupInfo info = new GroupInfo();
        info.groupId = groupId;
        info.groupType = 1;
        Bundle args = new Bundle();
        args.putParcelable("baseGroupInfo", info);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_start_group_info", args);
        Activity page = nextPage();
        TextView name = (TextView) topPageView(page, R.id.im_create_success_name);
        // Returns only after the name shows, so callers get a page that has already loaded its
        // group.
        waitFor(() -> name.getText().length() > 0);
        return page;
    }

    /** Opens the group's info page, as its chat does, and from it the member list. */
    private static ListView openMemberList(long groupId) throws Exception {
        Activity page = openGroupInfo(groupId);
        // The row with id group_info_owner_row is the one that opens the member list, as the list
        // id fetched next shows.
        page.findViewById(R.id.group_info_owner_row).performClick();
        return (ListView) openedPage().findViewById(R.id.member_listview);
    }

    /** From the IM home: the group 周末开黑, owned by the user (100), with 小明 (300) in it. */
    private long ownGroupWithXiaoming() throws Exception {
        // The home page is opened and consumed first, as the other tests do before reaching group
        // pages.
        openImHome();
        nextPage();
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100)
                .put("joinPermission", 2).put("createTime", System.currentTimeMillis());
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        // The sns_users row supplies the name 小明 that openMember asserts on the member's page.
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        addMember(groupId, 100, 1);
        addMember(groupId, 300, 3);
        return groupId;
    }

    /** Taps the member list's row and returns the member's page once it shows the member's name. */
    private static Activity openMember(ListView list, int position, String name) throws Exception {
        // A fresh row view is built from the adapter for the click, and the position doubles as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Activity member = openedPage();
        TextView memberName = (TextView) topPageView(member, R.id.im_group_member_info_name);
        // The name is filled in once the member's data loads; an empty name means it has not yet.
        waitFor(() -> memberName.getText().length() > 0);
        assertEquals(name, memberName.getText().toString());
        return member;
    }

    /** Picks the removal in the member page's menu and answers its dialog with the given button. */
    private static void removeByMenu(Activity member, int button) {
        // The action bar's right button opens a popup menu, read back through the latest popup
        // window.
        topPageView(member, R.id.actionbar_right_btn).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.im_menu_list);
        // Entry 4 of the owner's menu for a member is the removal; a null view is enough for
        // performItemClick.
        menu.performItemClick(null, 4, 4);
        // The removal dialog is the latest one shown, and the given button answers it (positive
        // confirms, negative cancels).
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** A member found by the member list's search and removed leaves the found rows and the whole list. */
    @Test
    public void memberRemovedFromTheSearchLeavesTheMemberList() throws Exception {
        long groupId = ownGroupWithXiaoming();
        // User 100 and 小红 (400) get sns_users rows, as 小明 has, so all three members have user
        // records.
        server.store().add("sns_users", new JSONObject().put("ucid", 100).put("userName", "u100"));
        server.store().add("sns_users", new JSONObject().put("ucid", 400).put("userName", "小红"));
        addMember(groupId, 400, 3);
        ListView list = openMemberList(groupId);
        // All three members load before filtering.
        waitFor(() -> list.getAdapter().getCount() == 3);
        EditText search = (EditText) list.getRootView().findViewById(R.id.search_edit);
        // Filtering follows the text at once, without a server round trip: the count is asserted
        // without waiting.
        search.setText("小红");
        assertEquals(1, list.getAdapter().getCount());
        Activity member = openMember(list, 0, "小红");

        removeByMenu(member, R.id.custom_dialog_positive);
        // The removed member leaves the filtered rows, so with "小红" still typed the list is empty.
        waitFor(() -> list.getAdapter().getCount() == 0);
        // At the server only 小红's row went; owner and 小明 remain.
        assertEquals(2, server.store().findAll("im_group_members", "groupId", groupId).size());
        search.setText("");
        // Clearing the search shows the whole list again, now 2 rows, neither of them 400.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(((GroupMemberInfo) list.getAdapter().getItem(i)).ucid != 400);
        }
    }

    /**
     * The owner edits the group's announcement and summary from its info page: the unchanged
     * text can't be saved, an edited one is saved at the stand-in and shown on the info page.
     */
    @Test
    public void ownerEditsTheAnnouncementAndSummary() throws Exception {
        openImHome();
        nextPage();
        // The stored announcement "周六八点" is the unchanged text the editor must refuse to save.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100)
                .put("announcement", "周六八点").put("summary", "开黑群").put("createTime", System.currentTimeMillis());
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 100, 1);
        Activity page = openGroupInfo(groupId);
        TextView announcement = (TextView) topPageView(page, R.id.group_info_intro_text);
        // The announcement view fills only after the group loads.
        waitFor(() -> announcement.getText().length() > 0);

        // The row with id group_info_popularity_row is the one that opens the announcement editor,
        // as the input id on the next page shows.
        topPageView(page, R.id.group_info_popularity_row).performClick();
        Activity edit = openedPage();
        EditText input = (EditText) topPageView(edit, R.id.im_group_announce_input);
        View save = topPageView(edit, R.id.actionbar_right_btn);
        // Text equal to the current announcement leaves save disabled; any other text enables it.
        input.setText("周六八点");
        assertFalse(save.isEnabled());
        input.setText("周六九点集合");
        save.performClick();
        // Saving returns the new text to the info page, which updates the announcement once the
        // server has it.
        waitFor(() -> "周六九点集合".equals(announcement.getText().toString()));
        assertEquals("周六九点集合", server.store().find("im_groups", "id", groupId).optString("announcement"));
        assertEquals("周六九点集合", announcement.getText().toString());

        TextView summary = (TextView) topPageView(page, R.id.group_info_summary);
        // The summary editor is reached the same way, from its own row on the same info page.
        topPageView(page, R.id.group_info_summary_row).performClick();
        edit = openedPage();
        ((EditText) topPageView(edit, R.id.im_group_summary_input)).setText("每周六晚上开黑");
        topPageView(edit, R.id.actionbar_right_btn).performClick();
        // Again the info page's text changes only after the save goes through.
        waitFor(() -> "每周六晚上开黑".equals(summary.getText().toString()));
        assertEquals("每周六晚上开黑", server.store().find("im_groups", "id", groupId).optString("summary"));
    }

    /**
     * The owner quits the group from its info page: the quit page shows the members, dismissing
     * is cancelled once, then confirmed, and the group is gone from the stand-in.
     */
    @Test
    public void ownerQuittingDissolvesTheGroup() throws Exception {
        openImHome();
        nextPage();
        // No summary or announcement is needed; the quit page only reads the members.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 100, 1);
        addMember(groupId, 300, 3);
        Activity page = openGroupInfo(groupId);

        // On this info page the view with id im_choose_friend_invite is the one that opens the
        // quit page.
        topPageView(page, R.id.im_choose_friend_invite).performClick();
        Activity quit = openedPage();
        TextView count = (TextView) topPageView(quit, R.id.im_quit_member_count);
        waitFor(() -> count.getText().length() > 0);
        // The count reflects both seeded members: 100 and 300.
        assertEquals("群成员（2人）", count.getText().toString());
        Button dismiss = (Button) topPageView(quit, R.id.im_quit_button);
        // Because user 100 owns the group, the quit button offers to dismiss the group instead of
        // leaving it.
        assertEquals("解散该群", dismiss.getText().toString());
        dismiss.performClick();
        // The negative button cancels: after the idle, the group is still stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(server.store().find("im_groups", "id", groupId));

        dismiss.performClick();
        // The positive button confirms, and the server deletes the group.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> server.store().find("im_groups", "id", groupId) == null);
        assertNull(server.store().find("im_groups", "id", groupId));
        // Dissolving also removes every member row of the group.
        assertTrue(server.store().findAll("im_group_members", "groupId", groupId).isEmpty());
    }

    /**
     * The IM home's "search group": a number no group has finds nothing, a name finds the groups
     * whose name holds it.
     */
    @Test
    public void groupSearchFindsGroupsByName() throws Exception {
        // Only the first group's name contains "开黑", so the name search must return just that one.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200);
        server.store().add("im_groups", group);
        server.store().add("im_groups", new JSONObject().put("groupName", "攻略交流").put("groupType", 1).put("ownerId", 200));
        openImHome();
        Activity home = nextPage();
        // The more-operations button opens a popup menu; entry 1 opens the group search page.
        home.findViewById(R.id.ib_more_operation).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.im_menu_list);
        menu.performItemClick(null, 1, 1);
        Activity search = openedPage();
        EditText input = (EditText) topPageView(search, R.id.et_search_input);
        NGStateView state = (NGStateView) topPageView(search, R.id.state_view);
        // The search page loads something first; the test waits until it leaves LOADING so the
        // later EMPTY state is the search's own.
        waitFor(() -> state.getState() != NGStateView.ContentState.LOADING);

        // A number no group has: the page stays and its state view turns EMPTY, with no results
        // page.
        input.setText("987654");
        topPageView(search, R.id.btn_search).performClick();
        waitFor(() -> state.getState() == NGStateView.ContentState.EMPTY);
        assertEquals(NGStateView.ContentState.EMPTY, state.getState());

        input.setText("开黑");
        // A name search opens a separate results page, unlike the empty number search.
        topPageView(search, R.id.btn_search).performClick();
        Activity results = openedPage();
        ListView list = (ListView) topPageView(results, R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The item id of the single row is the stored group's id, so it is the right group and not
        // just any row.
        assertEquals(group.optLong("id"), list.getAdapter().getItemId(0));
    }

    /**
     * A member reports the group from its info page: a complaint without a reason is refused,
     * one with a reason and a text written on the edit page reaches the stand-in.
     */
    @Test
    public void groupComplaintReachesTheStandIn() throws Exception {
        openImHome();
        nextPage();
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 200, 1);
        addMember(groupId, 100, 3);
        Activity complain = openComplaintPage(groupId);
        View submit = topPageView(complain, R.id.actionbar_right_btn);
        // Submitting before a reason is chosen sends nothing: im_complaints is still empty after
        // the idle.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store().all("im_complaints").isEmpty());

        ViewGroup options = (ViewGroup) topPageView(complain, R.id.im_complain_options);
        // Option child 1 is the reason stored as "广告骚扰", as the assertion below shows.
        options.getChildAt(1).performClick();
        TextView content = (TextView) topPageView(complain, R.id.im_complain_content);
        // The content row opens an editor page; its saved text comes back into the complain page's
        // content view.
        topPageView(complain, R.id.im_complain_content_row).performClick();
        Activity edit = openedPage();
        ((EditText) topPageView(edit, R.id.im_complain_edit_input)).setText("群里有人发广告");
        topPageView(edit, R.id.actionbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("群里有人发广告", content.getText().toString());
        submit.performClick();
        // The complaint is sent only now, with the reason and text picked above.
        waitFor(() -> !server.store().all("im_complaints").isEmpty());
        JSONObject sent = server.store().all("im_complaints").get(0);
        assertEquals("广告骚扰", sent.optString("reason"));
        assertEquals("群里有人发广告", sent.optString("content"));
        // The target is sent as the group id in string form, and ucid is the signed-in user.
        assertEquals(String.valueOf(groupId), sent.optString("targetId"));
        assertEquals(100, sent.optLong("ucid"));
    }

    /** A picture picked from the album for a complaint is uploaded with its width and height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintPictureIsUploadedWithItsSize() throws Exception {
        // A real 120 by 80 PNG written into the cache dir; the NATIVE graphics mode is what makes
        // the bitmap encode real pixels.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ForumJobsTest.Gallery is registered as the provider for the "media" authority with this
        // file's path, so the album lists this one picture, as the count of 1 waited for below
        // shows.
        ForumJobsTest.Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(ForumJobsTest.Gallery.class, "media");
        openImHome();
        nextPage();
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200);
        server.store().add("im_groups", group);
        addMember(group.optLong("id"), 100, 3);
        Activity complain = openComplaintPage(group.optLong("id"));
        View submit = topPageView(complain, R.id.actionbar_right_btn);
        // The picture count text on the complain page reflects how many pictures are picked.
        TextView count = (TextView) topPageView(complain, R.id.im_complain_picture_count);
        ((ViewGroup) topPageView(complain, R.id.im_complain_options)).getChildAt(1).performClick();

        // The picture row opens the album page.
        topPageView(complain, R.id.im_complain_picture_row).performClick();
        Activity album = openedPage();
        MultiImageChooser grid = (MultiImageChooser) topPageView(album, R.id.gallery_multi_image_chooser);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Item 0 is the only picture; it is picked and then confirmed with the single confirm
        // button.
        grid.performItemClick(null, 0, 0);
        topPageView(album, R.id.singleConfirmBtn).performClick();
        // The count text changes to "1张图片" once the pick returns to the complain page.
        waitFor(() -> "1张图片".contentEquals(count.getText()));
        // Option child 1 was chosen before, so this submit carries a reason and the picture is
        // uploaded.
        submit.performClick();
        waitFor(() -> !server.store().all("im_complaints").isEmpty());
        // The server records the upload's reported size; "120x80" matches the bitmap written
        // above.
        assertEquals("120x80", server.store().all("uploads").get(0).optString("size"));
    }

    /** Opens the group's info page and taps its report row: the complain page. */
    private Activity openComplaintPage(long groupId) throws Exception {
        // The complain page is reached from the group's report row on its info page, as a user
        // does.
        Activity page = openGroupInfo(groupId);
        topPageView(page, R.id.group_info_report_row).performClick();
        return openedPage();
    }

    /**
     * The complain page's chat history lists the group's messages: confirmed with none picked it
     * counts none; a message picked there is counted and sent with the complaint.
     */
    @Test
    public void chatHistoryPicksMessagesForTheComplaint() throws Exception {
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 200, 1);
        addMember(groupId, 100, 3);
        // A text message (content type 1) to the group, which has 200 and 100 as members.
        MessageInfo message = new MessageInfo();
        message.setBizType(2);
        message.setTargetId(groupId);
        message.setContentType(1);
        message.setContent("加我微信领礼包");
        // The message is sent as user 200 through ChatDataHub opened for 200, then the test waits
        // until the server has put it in 100's inbox.
        ChatJobsTest.signIn(server, 200);
        ChatDataHub.open(RuntimeEnvironment.getApplication(), 200).sendMessage(message, null);
        waitFor(() -> server.store().find("im_inbox", "to", 100) != null);
        // The hub for 200 is closed before signing in as 100, so 100's pages do not share it.
        ChatDataHub.close();
        ChatJobsTest.signIn(server, 100);
        openImHome();
        nextPage();
        Activity complain = openComplaintPage(groupId);
        TextView count = (TextView) topPageView(complain, R.id.im_complain_chat_count);

        topPageView(complain, R.id.im_complain_chat_row).performClick();
        Activity history = openedPage();
        ListView list = (ListView) topPageView(history, R.id.im_history_list);
        // More than one row: the time row and the message under it.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Confirming with nothing picked sets the count text to "无".
        topPageView(history, R.id.actionbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无", count.getText().toString());

        topPageView(complain, R.id.im_complain_chat_row).performClick();
        // The history is opened again as a new page, and its list is a new view.
        history = openedPage();
        ListView reopened = (ListView) topPageView(history, R.id.im_history_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row is the time the message was sent, the message under it.
        int row = reopened.getHeaderViewsCount() + 1;
        // The row view is built from the adapter and its check box container clicked; the offset
        // skips the header rows and the time row.
        reopened.getAdapter().getView(row, null, reopened).findViewById(R.id.item_check_box_container).performClick();
        topPageView(history, R.id.actionbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One picked message is counted as "1条消息" on the complain page.
        assertEquals("1条消息", count.getText().toString());

        ((ViewGroup) topPageView(complain, R.id.im_complain_options)).getChildAt(1).performClick();
        topPageView(complain, R.id.actionbar_right_btn).performClick();
        waitFor(() -> !server.store().all("im_complaints").isEmpty());
        // msgs holds a JSON array of strings, each a JSON object of one picked message, so element
        // 0 is parsed on its own.
        JSONObject picked = new JSONObject(new JSONArray(server.store().all("im_complaints").get(0).optString("msgs")).getString(0));
        assertEquals("加我微信领礼包", picked.optString("content"));
        // The picked message keeps its sender, user 200.
        assertEquals(200, picked.optLong("senderUcid"));
    }

    /**
     * The IM home's friends tab lists the users the user and they follow each other; the list's
     * header row opens nothing, a friend's row opens their home page.
     */
    @Test
    public void friendsTabListsMutualFollowsAndOpensTheirHome() throws Exception {
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        server.store().add("sns_users", new JSONObject().put("ucid", 400).put("userName", "小红"));
        // 100 and 300 follow each other, but 100 follows 400 one way only, so 小明 is the only
        // friend.
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 100));
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 400));
        openImHome();
        Activity home = nextPage();
        // The tab with id tab_chat holds the friends list.
        home.findViewById(R.id.tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) home.findViewById(R.id.listview);
        // Waiting for more than one row, because row 0 is the list's header row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Two rows: the header and 小明.
        assertEquals(2, list.getAdapter().getCount());
        FriendInfo friend = (FriendInfo) list.getAdapter().getItem(1);
        assertEquals("小明", friend.getName());

        // The header row starts no activity and leaves the home activity in front.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertSame(home, FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
        // A friend's row opens their home page as a fragment on the home activity, so no started
        // activity is checked.
        list.performItemClick(null, 1, 1);
        // The home page goes onto the IM home's activity (its answer is the SNS part's to show).
        android.support.v4.app.Fragment userHome = ((BaseActivity) home).getCurrentFragment();
        assertEquals("cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment", userHome.getClass().getName());
        // The page is given the friend's ucid, 300.
        assertEquals(300, userHome.getArguments().getLong("other_ucid"));
    }

    /**
     * The owner invites friends from the group's info page: the friend already in the group is
     * locked, inviting with nobody picked does nothing, the picked friend joins at the stand-in.
     */
    @Test
    public void ownerInvitesAFriendIntoTheGroup() throws Exception {
        // Both 300 and 400 become mutual friends of 100, so both are listed on the invite page.
        for (long friend : new long[]{300, 400}) {
            server.store().add("sns_users", new JSONObject().put("ucid", friend).put("userName", friend == 300 ? "小明" : "小红"));
            server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", friend));
            server.store().add("sns_follows", new JSONObject().put("ucid", friend).put("targetUcid", 100));
        }
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 100, 1);
        // 400 is already a member, so it is the locked friend.
        addMember(groupId, 400, 3);
        openImHome();
        nextPage();
        Activity page = openGroupInfo(groupId);

        // The info page's invite row opens the friend picker.
        topPageView(page, R.id.im_create_success_invite).performClick();
        Activity choose = openedPage();
        ListView list = (ListView) topPageView(choose, R.id.im_choose_friend_list);
        // Both friends are listed, the member among them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View invite = topPageView(choose, R.id.im_choose_friend_invite);
        // Inviting with nobody picked sends nothing: still 2 members after the idle.
        invite.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.store().findAll("im_group_members", "groupId", groupId).size());

        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only rows with click listeners can be picked; the member's row has none, so the
            // single clickable row must be 300 and it is picked.
            if (row.hasOnClickListeners()) {
                assertEquals(300, ((FriendInfo) list.getAdapter().getItem(i)).ucid);
                row.performClick();
            }
        }
        invite.performClick();
        // The invite adds 300, making 3 members.
        waitFor(() -> server.store().findAll("im_group_members", "groupId", groupId).size() == 3);
        // Checks that the new membership of 300 is in this group and not elsewhere.
        assertTrue(server.store().findAll("im_group_members", "ucid", 300).stream().anyMatch(m -> m.optLong("groupId") == groupId));
    }

    /**
     * A group found by its number that checks requests: joining opens the verification page,
     * an empty reason is refused, the typed reason reaches the stand-in as a request to join.
     */
    @Test
    public void joiningAGroupThatChecksSendsTheReason() throws Exception {
        // A group whose join goes through the verification page, as the test below shows.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200)
                .put("joinPermission", 1);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 200, 1);
        openImHome();
        Activity home = nextPage();
        // The same more-operations menu as the group search; entry 1 opens the search page.
        home.findViewById(R.id.ib_more_operation).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.im_menu_list))
                .performItemClick(null, 1, 1);
        Activity search = openedPage();
        ((EditText) topPageView(search, R.id.et_search_input)).setText(String.valueOf(groupId));
        // Searching by the group's number goes straight to that group's info page.
        topPageView(search, R.id.btn_search).performClick();
        // The info page can either start an activity or replace the search page's fragment with
        // GroupInfoSimpleFragment; the test waits for either before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ((BaseActivity) search).getCurrentFragment() instanceof GroupInfoSimpleFragment);
        Activity info = openedPage();
        TextView name = (TextView) topPageView(info, R.id.im_create_success_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("周末开黑", name.getText().toString());

        // On this info page the button with id chat_button starts the join, opening the
        // verification page.
        topPageView(info, R.id.chat_button).performClick();
        Activity verify = openedPage();
        View send = topPageView(verify, R.id.actionbar_right_btn);
        // Sending an empty reason stores no request.
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store().all("im_group_applies").isEmpty());
        ((EditText) topPageView(verify, R.id.reason_input)).setText("我是周末玩家");
        send.performClick();
        // With a reason typed, the request reaches im_group_applies.
        waitFor(() -> !server.store().all("im_group_applies").isEmpty());
        JSONObject apply = server.store().all("im_group_applies").get(0);
        assertEquals("我是周末玩家", apply.optString("reason"));
        assertEquals(100, apply.optLong("ucid"));
        // The request names the group and the signed-in applicant.
        assertEquals(groupId, apply.optLong("groupId"));
    }

    /**
     * A member turns "do not disturb" on on the group's info page: the stand-in keeps it for the
     * member, and the page opened again shows it on.
     */
    @Test
    public void doNotDisturbIsKeptForTheMember() throws Exception {
        openImHome();
        nextPage();
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 200, 1);
        JSONObject me = addMember(groupId, 100, 3);
        Bundle args = new Bundle();
        args.putLong("groupId", groupId);
        // GroupInfoFragment is opened with the group id and type 1.
        args.putInt("type", 1);
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GroupInfoFragment", args);
        Activity page = openedPage();
        ToggleButton toggle = (ToggleButton) topPageView(page, R.id.group_info_disturb_toggle);
        // The toggle is enabled before the group is loaded too; a click then changes nothing.
        TextView name = (TextView) topPageView(page, R.id.im_create_success_name);
        // Both the name and an enabled toggle are waited for, because the toggle is enabled before
        // the group loads and an earlier click would change nothing.
        waitFor(() -> name.getText().length() > 0 && toggle.isEnabled());
        // A new member starts with do not disturb off.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        DisturbBlockManager blocks = DisturbBlockManager.getInstance(RuntimeEnvironment.getApplication());
        // The app's DisturbBlockManager records the block under (2, groupId) once the server
        // accepts the change.
        waitFor(() -> blocks.isBlocked(2, groupId));
        // The server changed this member row's receiveType to 2.
        assertEquals(2, me.optInt("receiveType"));

        // The page is opened again with the same arguments; it must read the setting back from the
        // server.
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GroupInfoFragment", args);
        Activity again = openedPage();
        ToggleButton shown = (ToggleButton) topPageView(again, R.id.group_info_disturb_toggle);
        // shown != toggle makes sure this is the new page's toggle and not the first page's, which
        // is already checked.
        waitFor(() -> shown != toggle && shown.isEnabled() && shown.isChecked());
        assertTrue(shown.isChecked());
    }

    /** The owner silences a member for 5 minutes from the member's page; the stand-in keeps it. */
    @Test
    public void ownerSilencesAMember() throws Exception {
        openImHome();
        nextPage();
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        addMember(groupId, 100, 1);
        JSONObject other = addMember(groupId, 300, 3);
        Bundle args = new Bundle();
        args.putLong("groupId", groupId);
        // The member's page is opened directly for 小明 (300) in the group owned by 100.
        args.putLong("ucid", 300);
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment", args);
        Activity member = openedPage();
        TextView memberName = (TextView) topPageView(member, R.id.im_group_member_info_name);
        // The menu is used only after the member loads.
        waitFor(() -> memberName.getText().length() > 0);

        // Menu entry 1 opens the silencing dialog, and its list's first item is the 5-minute
        // choice.
        topPageView(member, R.id.actionbar_right_btn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.im_menu_list))
                .performItemClick(null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.im_group_member_ban_list)).performItemClick(null, 0, 0);
        // The server sets gagedState on the member row when the silence is stored.
        waitFor(() -> other.optInt("gagedState") == 1);
        assertEquals(1, other.optInt("gagedState"));
        // Five minutes is 300 s, so the end time must lie more than 290 s ahead; the 10 s slack
        // covers the time between the request and this check.
        assertTrue(other.optLong("gagedEndTime") > System.currentTimeMillis() + 290 * 1000);
    }

    /**
     * The star page's group tab asks as it does (im_group_search by the star's name, then
     * im_group_request_check_if_in_group): the group named after the star is found, and the user
     * is told a member of it only once they are.
     */
    @Test
    public void starGroupSearchFindsGroupsAndMembership() throws Exception {
        JSONObject group = new JSONObject().put("groupName", "阿木粉丝群").put("groupType", 1).put("ownerId", 200);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 200, 1);
        Bundle search = new Bundle();
        search.putInt("type", 3);
        // Type 3 with the star's name as keyword, as the star page's group tab sends it.
        search.putString("keyword", "阿木");
        Bundle[] found = new Bundle[1];
        // The answer comes back through the listener and is kept in a one-element array for
        // waitFor.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_search", search, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                found[0] = bundle;
            }
        });
        waitFor(() -> found[0] != null);
        // The bundle has to be given the class loader of SearchGroupInfo before the parcelable
        // list can be read from it.
        found[0].setClassLoader(SearchGroupInfo.class.getClassLoader());
        ArrayList<SearchGroupInfo> list = found[0].getParcelableArrayList("list");
        assertEquals(1, list.size());
        // The single result is the group named after the star.
        assertEquals(groupId, list.get(0).getId());

        Bundle check = new Bundle();
        check.putLong("group_id", groupId);
        // One slot for each check, so the second answer is never mistaken for the first.
        Bundle[] answers = new Bundle[2];
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_request_check_if_in_group", check, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answers[0] = bundle;
            }
        });
        waitFor(() -> answers[0] != null);
        // Before joining, the answer carries no groupMemberInfo.
        assertNull(answers[0].getParcelable("groupMemberInfo"));
        // User 100 becomes a member, and the same check is sent again.
        addMember(groupId, 100, 3);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_request_check_if_in_group", check, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answers[1] = bundle;
            }
        });
        waitFor(() -> answers[1] != null);
        // Now the answer carries 100's membership.
        assertEquals(100, ((GroupMemberInfo) answers[1].getParcelable("groupMemberInfo")).ucid);
    }

    /**
     * A request to join the owner's group reaches the owner as a group notification: the groups
     * page opens on its notification tab, the request is let in from its row and the applicant is
     * a member at the stand-in.
     */
    @Test
    public void ownerLetsAnApplicantInFromTheNotifications() throws Exception {
        // A group owned by 100 whose joins go through requests.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100)
                .put("joinPermission", 1);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 100, 1);
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        // The session is switched to 300 so that the join request is sent as the applicant.
        AccountUtil.saveSession(new JSONObject().put("ucid", 300).put("sid", "sid-300").put("nickname", "u300"));
        Bundle apply = new Bundle();
        apply.putLong("group_id", groupId);
        apply.putString("reason", "我是周末玩家");
        // The request carries the reason the owner's notification shows as 附言.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_apply_join_group", apply);
        waitFor(() -> !server.store().all("im_group_applies").isEmpty());

        // Back as the owner, 100, who should now receive the request as a notification.
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
        openImHome();
        nextPage();
        // The unread group notification count rises once the home page has loaded the request.
        waitFor(() -> UnreadCountManager.getInstance().getGroupNotificationCount() > 0);
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.MainGroupFragment", new Bundle());
        // The groups page holds the notification list; it fills asynchronously.
        ListView list = (ListView) topPageView(openedPage(), R.id.notificationList);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // The row names the applicant and the group from the stored records.
        assertEquals("小明 申请加入 周末开黑", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("附言：我是周末玩家", ((TextView) row.findViewById(R.id.remark)).getText().toString());

        // Approving makes 300 a member at the server.
        row.findViewById(R.id.approveButton).performClick();
        waitFor(() -> server.store().findAll("im_group_members", "ucid", 300).size() == 1);
        assertEquals(groupId, server.store().findAll("im_group_members", "ucid", 300).get(0).optLong("groupId"));
        // The notification item changes after approval; a new row view is built afterwards because
        // the first one is not redrawn.
        waitFor(() -> ((GroupNotification) list.getAdapter().getItem(0)).unread == 2);
        View handled = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, handled.findViewById(R.id.approveButton).getVisibility());
        // A handled request hides the approve button and shows the status "已通过".
        assertEquals("已通过", ((TextView) handled.findViewById(R.id.statusText)).getText().toString());

        // Tapping the handled row opens its detail page with the applicant's name and status.
        list.performItemClick(handled, 0, 0);
        Activity detail = openedPage();
        assertEquals("小明", ((TextView) topPageView(detail, R.id.title)).getText().toString());
        assertEquals("已通过", ((TextView) topPageView(detail, R.id.statusText)).getText().toString());
    }

    /**
     * The owner manages a group just created: the success page's manage button opens the manage
     * page, who may join is set from its list, and a member level is named (an empty name is
     * refused); the stand-in keeps both.
     */
    @Test
    public void ownerSetsJoinPermissionAndLevelNames() throws Exception {
        openImHome();
        nextPage();
        Bundle args = new Bundle();
        args.putBoolean("is_pull_up", false);
        // Creates a group through the same qualification check and create page as the first test.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", args);
        Activity create = nextPage();
        ((EditText) create.findViewById(R.id.im_create_group_name)).setText("开黑小分队");
        create.findViewById(R.id.im_create_group_button).performClick();
        Activity success = nextPage();
        // The only stored group; the server updates this object, so its fields are read for the
        // settings below.
        JSONObject group = server.store().all("im_groups").get(0);
        // The success page's manage button opens the manage page.
        success.findViewById(R.id.im_create_success_manage).performClick();
        Activity manage = openedPage();
        // The permission row opens a dialog with a list of choices.
        topPageView(manage, R.id.group_permission_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_list);
        // the list as drawn: its second row reads 允许任何人加入
        assertEquals("允许任何人加入", ((TextView) choices.getChildAt(choices.getHeaderViewsCount() + 1)).getText().toString());
        // Picks position 1, the row checked just above (with no header rows, index 1).
        choices.performItemClick(null, 1, 1);
        // Choosing that row sets joinPermission 2 at the server, and the manage page shows its
        // text.
        waitFor(() -> group.optInt("joinPermission") == 2);
        assertEquals(2, group.optInt("joinPermission"));
        assertEquals("允许任何人加入", ((TextView) topPageView(manage, R.id.group_permission_view)).getText().toString());

        // The level row opens the level names page.
        topPageView(manage, R.id.group_set_member_level_row).performClick();
        Activity levels = openedPage();
        TextView first = (TextView) topPageView(levels, R.id.first_level_name_value);
        // Tapping the first level's name opens a dialog with a text field.
        topPageView(levels, R.id.first_level_name).performClick();
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_content);
        // Confirming an empty name stores nothing: levelNames is still absent after the idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(group.optJSONObject("levelNames"));
        // The same dialog is still the latest one, so typing and confirming now sends the name.
        input.setText("萌新");
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> "萌新".equals(first.getText().toString()));
        // The name is kept under key "1" for the first level, and the page shows it.
        assertEquals("萌新", group.optJSONObject("levelNames").optString("1"));
        assertEquals("萌新", first.getText().toString());
    }

    /** The friends tab's "following" entry lists everyone the user follows, with their count. */
    @Test
    public void followListShowsFollowedUsers() throws Exception {
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        server.store().add("sns_users", new JSONObject().put("ucid", 400).put("userName", "小红"));
        // 100 follows 300 and 400; 300 also follows 400, which must not add a row to 100's list.
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 300));
        server.store().add("sns_follows", new JSONObject().put("ucid", 100).put("targetUcid", 400));
        server.store().add("sns_follows", new JSONObject().put("ucid", 300).put("targetUcid", 400));
        openImHome();
        Activity home = nextPage();
        home.findViewById(R.id.tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The following entry on the friends tab opens the follow list page.
        home.findViewById(R.id.following_entry).performClick();
        Activity page = openedPage();
        ListView list = (ListView) topPageView(page, R.id.user_list);
        // Two rows, one for each user 100 follows, mutual or not.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String first = ((TextView) row.findViewById(R.id.name)).getText().toString();
        // The row order is not fixed, so the first name may be either user.
        assertTrue("小明".equals(first) || "小红".equals(first));
    }

    /**
     * A user in no group and with no friends is offered groups on the IM home: the badge opens
     * the recommended groups, and joining one that lets anyone in makes the user a member.
     */
    @Test
    public void recommendedGroupIsJoinedFromTheIMHome() throws Exception {
        // A group with only its owner; user 100 has no groups and no follows.
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 200)
                .put("joinPermission", 2);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        addMember(groupId, 200, 1);
        openImHome();
        Activity home = nextPage();
        View badge = home.findViewById(R.id.fans_badge_view);
        // The badge shows once the home page decides to recommend groups.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        badge.performClick();
        Activity page = openedPage();
        ListView list = (ListView) topPageView(page, R.id.group_recommend_list_view);
        // The recommended list is already filled when its page opens, so it is checked without
        // waiting.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周末开黑", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        // The member count is "1人", from the owner alone.
        assertEquals("1人", ((TextView) row.findViewById(R.id.group_total_count)).getText().toString());
        // Joining this group puts 100 in directly, with no verification page.
        row.findViewById(R.id.join_group).performClick();
        waitFor(() -> server.store().findAll("im_group_members", "ucid", 100).size() == 1);
        // The only membership of 100 is in the recommended group.
        assertEquals(groupId, server.store().findAll("im_group_members", "ucid", 100).get(0).optLong("groupId"));
    }
}
