/*
 * Drives the member batch screen end to end against a BackendServer started fresh for each test
 * and a president session saved before it. The test walks from the guild home through the manager
 * menu and the member list into the batch fragment, checks one member, and confirms the expel
 * dialog with its box ticked. It then reads both the refreshed list and the server's store. setUp
 * must run before any screen opens, because the screens load their data from that server; tearDown
 * clears the session and stops the server so the next test starts empty.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;
import unnamed.ConfirmDialog;

/**
 * Member batch processing, reached from the member list's batch button as the president of guild
 * 1001: nothing is expelled before a member is checked; the checked member, expelled onto the
 * blacklist, leaves the guild and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildMemberBatchScreenTest {
    /**
     * Started per test in setUp and queried at the end for the rows the expel leaves behind.
     */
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
    public void checkedMemberExpelledOntoTheBlacklist() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_member);
        waitFor(() -> activity.getCurrentFragment() instanceof MemberManagementFragment);
        View list = activity.getCurrentFragment().getView();
        // The batch button is tapped only once it is visible, so the click lands after the member
        // page has loaded.
        waitFor(() -> list.findViewById(R.id.btn_option_text).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof BatchProcessingFragment);
        View page = activity.getCurrentFragment().getView();
        ListView members = page.findViewById(R.id.lv_member_list);
        waitFor(() -> members.getAdapter() != null && GuildScreens.rows(members).getCount() == 2);
        assertFalse("nothing checked yet", page.findViewById(R.id.action_button).isEnabled());

        // The order of the two rows is not asserted, so member 10003's row is picked by id: if row
        // 0 holds 10003 then at is 0, otherwise 1.
        int at = ((GuildMemberInfo) GuildScreens.rows(members).getItem(0)).ucId == 10003 ? 0 : 1;
        // Clicking the row checks that member, so the action button below acts on that one member.
        members.performItemClick(GuildScreens.rows(members).getView(at, null, members), at, at);
        page.findViewById(R.id.action_button).performClick();
        // The expel confirmation is the latest dialog shown; its box is ticked before confirming,
        // and the store is later expected to hold a blacklist row for 10003.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.scripture_confirm_dialog_checkbox)).setChecked(true);
        dialog.findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // The list reloads after the expel, so it is polled until one row is left rather than read
        // at once.
        waitFor(() -> GuildScreens.rows(members).getCount() == 1);
        assertEquals(10002, ((GuildMemberInfo) GuildScreens.rows(members).getItem(0)).ucId);
        // The store is checked as well as the screen: there is no member row left for 10003, and
        // there is a blacklist row for it.
        assertNull(server.store().find("guild_members", "ucid", 10003L));
        assertNotNull(server.store().find("guild_blacklist", "ucid", 10003L));
    }
}
