/*
 * Each test starts on the guild settings fragment. setUp starts the BackendServer, saves the
 * president session, opens the manager page from the guild home and taps the settings menu entry,
 * so every test begins after those screens have loaded. Tests open a sub-page by clicking its row
 * and act on the current fragment's views through shown. They check both the toast and the guild
 * or position record in the server's store. ticked and tick read and click privilege rows by their
 * title text in the position grid.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.settings.GuildAdminTitleSettingFragment;
import cn.brivovia.guild.biz.management.settings.GuildEditPrefixFragment;
import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;
import cn.brivovia.guild.biz.management.settings.GuildOptionFragment;
import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The guild settings page, reached from the guild home's management entry as the president of
 * guild 1001: the join permission picked in the option list, the nickname prefix, the admin titles
 * and the member level names typed in their pages are kept by the stand-in; an empty title is
 * refused; the management password changes when the new one is typed twice the same; a new
 * position keeps the privileges ticked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildSettingsScreenTest {
    private BackendServer server;
    /**
     * The manager activity opened in setUp. shown and pickOption read its current fragment at call
     * time, so they follow page changes.
     */
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        GuildScreens.signInAsPresident();
        activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_setting);
        waitFor(() -> activity.getCurrentFragment() instanceof GuildSettingFragment);
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Looks the id up in the current fragment's view, so a call made after navigating reads the
     * new page.
     */
    private TextView shown(int id) {
        return activity.getCurrentFragment().getView().findViewById(id);
    }

    /**
     * Opens the join option list, clicks the adapter-built view of the given row, and waits to be
     * back on the settings page.
     */
    private void pickOption(int row) throws Exception {
        activity.findViewById(R.id.guild_guild_setting_7).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildOptionFragment);
        ListView options = activity.getCurrentFragment().getView().findViewById(R.id.listView);
        options.getAdapter().getView(row, null, options).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildSettingFragment);
    }

    @Test
    public void joinPermissionPickedShowsOnTheSettingsPage() throws Exception {
        String[] labels = activity.getResources().getStringArray(R.array.guild_join_permission_labels);
        // The page starts on label 0 while the store holds joinPermission 1.
        waitFor(() -> labels[0].equals(shown(R.id.guild_join_permission_text).getText().toString()));

        // The permission the guild has already: nothing is sent.
        pickOption(0);
        assertEquals(labels[0], shown(R.id.guild_join_permission_text).getText().toString());
        assertEquals(1, server.store().find("guild_guilds", "guildId", 1001L).getInt("joinPermission"));

        pickOption(1);
        // Row 1 stores 2, one more than the row index, just as row 0 matches 1. The value is
        // polled because the save is asynchronous.
        waitFor(() -> server.store().find("guild_guilds", "guildId", 1001L).optInt("joinPermission") == 2);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // This toast is a custom view, so its text is read from its toast_text child.
        assertEquals(activity.getString(R.string.guild_guild_setting_toast_3),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(labels[1], shown(R.id.guild_join_permission_text).getText().toString());
    }

    @Test
    public void prefixTypedIsKeptWithoutItsLeadingSpaces() throws Exception {
        waitFor(() -> "星辰".equals(shown(R.id.guild_prefix_text).getText().toString()));
        activity.findViewById(R.id.guild_guild_setting_4).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildEditPrefixFragment);
        TextView input = shown(R.id.input_prefix);
        assertEquals("星辰", input.getText().toString());
        // The text is typed with leading spaces; the store is expected to hold it without them.
        input.setText("  星耀");
        shown(R.id.btn_ok).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildSettingFragment);
        assertEquals(activity.getString(R.string.guild_apply_modify_guild_name_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("星耀", server.store().find("guild_guilds", "guildId", 1001L).getString("prefix"));
    }

    @Test
    public void adminTitleLeftEmptyIsRefusedANamedOneIsSaved() throws Exception {
        activity.findViewById(R.id.guild_guild_setting_5).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildAdminTitleSettingFragment);
        TextView first = shown(R.id.input_level_one);
        waitFor(() -> "管理员1".equals(first.getText().toString()));

        // An empty title is refused with a literal message, which the test compares directly.
        first.setText("");
        shown(R.id.btn_save).performClick();
        waitFor(() -> "头衔不能为空".equals(ShadowToast.getTextOfLatestToast()));

        first.setText("大长老");
        shown(R.id.btn_save).performClick();
        waitFor(() -> activity.getString(R.string.guild_guild_admin_title_setting_toast).equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 of adminTitles holds the title from the first input.
        assertEquals("大长老", server.store().find("guild_guilds", "guildId", 1001L).getJSONArray("adminTitles")
                .getJSONObject(0).getString("title"));
    }

    @Test
    public void memberLevelNameTypedIsSaved() throws Exception {
        activity.findViewById(R.id.guild_guild_setting_6).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildMemberLevelSettingFragment);
        // Each level row holds an input with the id member_level_edit, so the first input is found
        // inside its level row, guild_lv1_name_label.
        TextView first = activity.getCurrentFragment().getView().findViewById(R.id.guild_lv1_name_label)
                .findViewById(R.id.member_level_edit);
        waitFor(() -> "成员1".equals(first.getText().toString()));
        first.setText("新兵");
        shown(R.id.save_btn).performClick();
        waitFor(() -> activity.getString(R.string.guild_text_modify_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新兵", server.store().find("guild_guilds", "guildId", 1001L).getJSONArray("memberTitles")
                .getJSONObject(0).getString("title"));
    }

    @Test
    public void passwordChangedWhenTypedTwiceTheSame() throws Exception {
        activity.findViewById(R.id.guild_password_item).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildPasswordModifyFragment);
        shown(R.id.old_password_input).setText("123456");
        shown(R.id.new_password_input).setText("654321");
        // The confirmation differs in the last digit, so the error line shows and the page stays.
        shown(R.id.password_confirm_input).setText("654320");
        shown(R.id.submit).performClick();
        assertEquals(View.VISIBLE, shown(R.id.password_confirm_error).getVisibility());
        assertEquals(activity.getString(R.string.password_different), shown(R.id.password_confirm_error).getText().toString());

        shown(R.id.password_confirm_input).setText("654321");
        shown(R.id.submit).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildSettingFragment);
        assertEquals(activity.getString(R.string.guild_modify_success), ShadowToast.getTextOfLatestToast());
        // The store keeps the password under passwordMd5, and that field is compared with a fixed
        // expected value.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", server.store().find("guild_guilds", "guildId", 1001L).getString("passwordMd5"));
    }

    /** The names of the privilege rows whose switch shows on. */
    private static List<String> ticked(GridView grid) {
        // A row counts as ticked when its switch image was created from the on drawable;
        // Robolectric's shadow records the resource id a drawable came from.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            ImageView toggle = row.findViewById(R.id.iv_swtich);
            if (shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.bsgame_ui_guild_swtich_on) {
                names.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return names;
    }

    private static void tick(GridView grid, String name) {
        // Clicks the first row whose title equals the name, and fails if none does; rows are
        // matched by text so their order does not matter.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                grid.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no privilege " + name);
    }

    /** A new position (authority) is refused without a name; 护法 with two privileges ticked keeps them and opens with them ticked. */
    @Test
    public void newPositionKeepsItsPrivileges() throws Exception {
        View authority = activity.findViewById(R.id.guild_authority_item);
        // The authority row is waited on until it is visible before it is tapped.
        waitFor(() -> authority.getVisibility() == View.VISIBLE);
        authority.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildAuthorityManagementFragment);
        shown(R.id.create_position_btn).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildPositionSettingFragment);
        GridView grid = activity.getCurrentFragment().getView().findViewById(R.id.privilege_list);
        // Waiting for all 11 privileges makes sure the grid is filled before any row is ticked.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 11);
        tick(grid, "成员管理");
        tick(grid, "礼包仓库");

        // Confirming with no name gives a toast and nothing is saved.
        shown(R.id.position_confirm_button).performClick();
        assertEquals(activity.getString(R.string.position_name_empty), ShadowToast.getTextOfLatestToast());
        shown(R.id.position_edit).setText("护法");
        shown(R.id.position_confirm_button).performClick();
        // Confirming with a name shows a dialog, and its positive button completes the save.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildAuthorityManagementFragment);

        ListView positions = activity.getCurrentFragment().getView().findViewById(R.id.authority_list);
        // After the save there are three positions, with the new one last at index 2.
        waitFor(() -> GuildScreens.rows(positions).getCount() == 3);
        assertEquals("护法", ((PositionInfo) GuildScreens.rows(positions).getItem(2)).getPositionName());
        // The two ticked privileges are stored as the id list [5,8], in that order.
        assertEquals("[5,8]", server.store().find("guild_positions", "positionName", "护法").getJSONArray("privilegeIdList").toString());
        positions.performItemClick(GuildScreens.rows(positions).getView(2, null, positions), 2, 2);
        waitFor(() -> activity.getCurrentFragment() instanceof GuildPositionSettingFragment);
        GridView reopened = activity.getCurrentFragment().getView().findViewById(R.id.privilege_list);
        waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == 11);
        assertEquals("护法", shown(R.id.position_edit).getText().toString());
        // Reopening the saved position shows the same two rows ticked, in grid order.
        assertEquals(Arrays.asList("成员管理", "礼包仓库"), ticked(reopened));
    }
}
