/*
 * Drives the guild dismissal through Robolectric against a BackendServer started for each test.
 * setUp signs in, opens the management screen from the guild home, taps the settings menu and
 * waits for GuildSettingFragment. The test then clicks through dialogs that it reads one by one
 * with ShadowDialog.getLatestDialog. Results are checked on screen and in the server's store
 * through guild(). tearDown clears the session before stopping the server, so the next test starts
 * signed out.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * The guild settings page's dismiss button, reached from the guild home's management entry as the
 * president of guild 1001 (management password 123456): a wrong password is asked again; the right
 * one dismisses the guild at the stand-in, and leaving the result opens the guild base page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildDismissScreenTest {
    /**
     * Started in setUp and stopped in tearDown, so store changes such as the deleted guild record
     * do not carry over into other tests.
     */
    private BackendServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        GuildScreens.signInAsPresident();
        activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager");
        GuildScreens.tapMenu(activity, R.string.node_type_setting);
        // Menu taps switch fragments asynchronously; without this wait the test's first
        // findViewById could still hit the previous page.
        waitFor(() -> activity.getCurrentFragment() instanceof GuildSettingFragment);
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private JSONObject guild() throws Exception {
        // Returns null once the guild record has been removed, which is how the dismissal is
        // checked.
        return server.store().find("guild_guilds", "guildId", 1001L);
    }

    @Test
    public void dismissedWithThePasswordOpensTheGuildBase() throws Exception {
        // The page has its guild once it shows the guild's prefix.
        waitFor(() -> "星辰".equals(((TextView) activity.findViewById(R.id.guild_prefix_text)).getText().toString()));
        activity.findViewById(R.id.guild_dismiss_button).performClick();
        // The first dialog only confirms the intent; its positive button brings up the password
        // input dialog that is read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.guild_input)).setText("111111");
        input.findViewById(R.id.custom_dialog_positive).performClick();
        // A wrong password asks again, with the hint.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.guild_new_text_view) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.guild_new_text_view).getVisibility() == View.VISIBLE);
        // Kept so the later wait can tell the result dialog apart from this re-asked input dialog.
        Dialog again = ShadowDialog.getLatestDialog();
        // A wrong password must leave the guild record in the store.
        assertNotNull(guild());

        ((TextView) again.findViewById(R.id.guild_input)).setText("123456");
        again.findViewById(R.id.custom_dialog_positive).performClick();
        // The result dialog is recognised as a CustomDialog that is not the input dialog and has
        // no guild_input field.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.CustomDialog && ShadowDialog.getLatestDialog() != again
                && ShadowDialog.getLatestDialog().findViewById(R.id.guild_input) == null);
        assertEquals(null, guild());
        // Back on the result dialog leads to the next activity only after the main looper has run
        // its queued work, hence the idle before the started intent is read.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/guild/base/index.html", next.getStringExtra("destUrl"));
    }

}
