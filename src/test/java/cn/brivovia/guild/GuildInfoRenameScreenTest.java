/*
 * Exercises the guild info, rename and find-password pages. Each test starts at
 * GuildSettingFragment and navigates by clicks. After each step, waitFor holds the test until the
 * fragment changes or the server's reply shows on screen. The test then checks both the text in
 * the current page and the guild record in the BackendServer store. page() and shown() read the
 * fragment that is current at the moment of the call, so after a navigation they point at the new
 * page. setUp gives each test a fresh server and sign-in, and tearDown clears the session before
 * stopping the server.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;
import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;
import cn.brivovia.guild.biz.management.settings.GuildModifyFragment;
import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The guild settings page's info, rename and find-password entries, reached from the
 * guild home's management entry as the president of guild 1001 (management password 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class GuildInfoRenameScreenTest {
    private BackendServer server;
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
     * Read again on every call because the current fragment changes as the tests navigate; a
     * cached view would keep pointing at a page that has been left.
     */
    private View page() {
        return activity.getCurrentFragment().getView();
    }

    /**
     * Works for input fields too, since EditText extends TextView, so setText on an entry goes
     * through here.
     */
    private TextView shown(int id) {
        return page().findViewById(id);
    }

    /**
     * Looks the record up again on each call, so assertions see the server's state after the last
     * request.
     */
    private JSONObject guild() throws Exception {
        return server.store().find("guild_guilds", "guildId", 1001L);
    }

    private void openInfo() throws Exception {
        activity.findViewById(R.id.guild_guild_setting_3).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildInfoSettingsFragment);
        // Waiting for the slogan text means the info page has loaded its data from the server
        // before tests read it or tap its entries.
        waitFor(() -> "团结".equals(shown(R.id.text_guild_slogan).getText().toString()));
    }

    @Test
    public void sloganEditedShowsOnTheInfoPage() throws Exception {
        openInfo();
        assertEquals("星辰公会", shown(R.id.text_guild_name).getText().toString());
        page().findViewById(R.id.group_guild_slogan).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildModifyFragment);
        // Input of only spaces counts as empty: the toast appears and the page stays on
        // GuildModifyFragment.
        shown(R.id.edittext).setText("  ");
        page().findViewById(R.id.btn_option_text).performClick();
        assertEquals(activity.getString(R.string.guild_info_empty_tip), ShadowToast.getTextOfLatestToast());

        shown(R.id.edittext).setText("同心同行");
        page().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildInfoSettingsFragment);
        assertEquals("同心同行", shown(R.id.text_guild_slogan).getText().toString());
        // Checks the store as well as the screen, so an update shown only locally would fail.
        assertEquals("同心同行", guild().getString("slogan"));
    }

    @Test
    public void renamedOnlyWithTheManagementPassword() throws Exception {
        openInfo();
        shown(R.id.text_guild_rename).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof ApplyModifyGuildNameFragment);
        shown(R.id.entry_guild_name).setText("银河公会");
        shown(R.id.entry_guild_password).setText("111111");
        shown(R.id.btn_ok).performClick();
        // The rename first goes through a confirmation dialog, and the password is only sent once
        // its positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> shown(R.id.error_entry_guild_password).getVisibility() == View.VISIBLE);
        assertEquals("公会密码错误", shown(R.id.error_entry_guild_password).getText().toString());
        // A rejected password must leave the stored name as it was.
        assertEquals("星辰公会", guild().getString("name"));

        shown(R.id.entry_guild_password).setText("123456");
        shown(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildInfoSettingsFragment);
        assertEquals("银河公会", shown(R.id.text_guild_name).getText().toString());
        assertEquals("银河公会", guild().getString("name"));
        // The rename must also count against the stored number of remaining renames, which is read
        // back as 2.
        assertEquals(2, guild().getInt("remainRenameTime"));
    }

    private void openFindPassword() throws Exception {
        activity.findViewById(R.id.guild_password_item).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildPasswordModifyFragment);
        shown(R.id.forget_password).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildFindPasswordFragment);
    }

    @Test
    public void passwordFoundThroughTheSecurityPhone() throws Exception {
        // Gives user 10001 a phone number that the find-password page fills in; the last test
        // leaves it out to reach the no-phone case.
        server.store().add("accounts", new JSONObject().put("ucid", 10001).put("phone", "13800000001"));
        openFindPassword();
        waitFor(() -> "13800000001".equals(shown(R.id.phone_input).getText().toString()));
        shown(R.id.btn_send).performClick();
        waitFor(() -> server.store().find("sms_codes", "phone", "13800000001") != null);
        // Picks a code that cannot match the one sent: a sent 000000 gets 111111, and any other
        // code gets 000000.
        shown(R.id.code_input).setText("000000".equals(server.store().find("sms_codes", "phone", "13800000001")
                .getString("code")) ? "111111" : "000000");
        shown(R.id.btn_submit).performClick();
        waitFor(() -> shown(R.id.found_password_result).getVisibility() == View.VISIBLE);
        // After the wrong code the result area shows, but the stored hash must still equal this
        // expected value, so no reset took place.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", guild().getString("passwordMd5"));

        // The real code is read back from the store, where the server recorded it on sending.
        shown(R.id.code_input).setText(server.store().find("sms_codes", "phone", "13800000001").getString("code"));
        shown(R.id.btn_submit).performClick();
        waitFor(() -> page().findViewById(R.id.reset_result_panel).getVisibility() == View.VISIBLE);
        String shownText = shown(R.id.tv_bind_success).getText().toString();
        // The new password is taken as the last six characters of the success text; for a
        // 20-character text that is substring(14).
        String newPassword = shownText.substring(shownText.length() - 6);
        // The stored hash must be the one encodePassword gives for the shown password.
        assertEquals(unnamed.ToastUtil3.encodePassword(newPassword), guild().getString("passwordMd5"));
    }

    @Test
    public void withoutASecurityPhoneTheTipTellsTheWay() throws Exception {
        openFindPassword();
        waitFor(() -> shown(R.id.guild_tip_view).getText().length() > 0);
        // The expected tip is read through the raw resource id as it stands.
        assertEquals(activity.getString(2131558548), shown(R.id.guild_tip_view).getText().toString());
        // With no security phone the phone field stays disabled.
        assertTrue(!shown(R.id.phone_input).isEnabled());
    }
}
