package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;
import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountUtil;

/**
 * The guild's trumpet, reached from the guild home's management entry as the president of guild
 * 1001: a message with no group chosen is refused; the group picked in the select list shows by
 * name on the page, and the message sent to it reaches the stand-in and uses one of the guild's
 * trumpets.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildTrumpetScreenTest {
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
    public void trumpetSentToThePickedGroup() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_trumpet);
        waitFor(() -> activity.getCurrentFragment() instanceof GuildTrumpetFragment);
        View page = activity.getCurrentFragment().getView();
        ((TextView) page.findViewById(R.id.input)).setText("今晚八点攻城");
        page.findViewById(R.id.msg_send).performClick();
        assertEquals(activity.getString(R.string.guild_speaker_choose_first), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.guild_speaker_add).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildTrumpetSelectListFragment);
        View select = activity.getCurrentFragment().getView();
        ListView groups = select.findViewById(R.id.list_view);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        select.findViewById(R.id.confirm).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildTrumpetFragment);
        assertEquals("一团", ((TextView) page.findViewById(R.id.selected)).getText().toString());
        // The guild's trumpet costs no contribution (the cost row is hidden); the picked name shows.
        assertTrue(page.findViewById(R.id.selected).isShown());

        // At no cost the page shows nothing of the trumpets left: wait until it has them.
        waitFor(() -> (int) ReflectionHelpers.getField(activity.getCurrentFragment(), "trumpetQuota") == 3);
        page.findViewById(R.id.msg_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildManagerFragment);
        assertEquals(activity.getString(R.string.guild_trumpet_send_success_toast), ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.store().find("guild_trumpets", "guildId", 1001L);
        assertEquals("今晚八点攻城", sent.getString("content"));
        assertEquals(2001, sent.getJSONArray("targetIds").getLong(0));
        assertEquals(2, server.store().find("guild_guilds", "guildId", 1001L).getInt("trumpetCount"));
    }
}
