/*
 * Opens the notice list through the guild home's notice entry and waits for the single notice the
 * backend store holds. It then drives the editor twice, first with blanks and then with text, and
 * reads the list after the editor returns. The BackendServer and the president session are set up
 * for each test and torn down after it, so the starting count of one holds for every run.
 */
package cn.brivovia.guild;

import static cn.brivovia.guild.GuildScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.notice.GuildEditNoticeFragment;
import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;

/**
 * The guild's notice pages, opened from the guild home's notice entry as the president of the
 * seeded guild 1001: a notice typed in
 * the editor and saved is at the top of the notice list; an empty one is refused with the editor's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildNoticeScreenTest {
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
    public void savedNoticeTopsTheListAndAnEmptyOneIsRefused() throws Exception {
        BaseActivity activity = GuildScreens.openFromGuildHome(GuildScreens.openGuildHome(), "guild_manager_notice");
        assertTrue(activity.getCurrentFragment() instanceof GuildNoticeFragment);
        ListView list = activity.findViewById(R.id.notice_list_view);
        // The list starts with one notice, so a count of two later marks the save.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        activity.findViewById(R.id.add_new_notice).performClick();
        // Idling runs the fragment transaction that the add click queued.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getCurrentFragment() instanceof GuildEditNoticeFragment);
        GuildEditNoticeFragment editor = (GuildEditNoticeFragment) activity.getCurrentFragment();
        EditText input = editor.getView().findViewById(R.id.content_input);

        // Spaces only: the test expects the same empty-notice refusal as for no text at all.
        input.setText("   ");
        editor.getView().findViewById(R.id.submit_btn).performClick();
        assertEquals(editor.getString(R.string.create_notice_empty), ShadowToast.getTextOfLatestToast());

        input.setText("周日晚八点攻城");
        editor.getView().findViewById(R.id.submit_btn).performClick();
        // After a save the editor pops back to the list fragment. The ListView found before
        // editing is read again, so the test relies on it being the same view.
        waitFor(() -> activity.getCurrentFragment() instanceof GuildNoticeFragment);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 holds the new notice, so the newest notice is listed first.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        assertEquals("周日晚八点攻城", first.getText().toString());
    }
}
