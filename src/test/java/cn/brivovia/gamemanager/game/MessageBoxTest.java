/*
 * Robolectric tests that build MessageBoxActivity with a dialog_id extra and read the dialog it
 * shows through ShadowDialog.getLatestDialog. With dialog 1, the message is built from the
 * extra_pkg_label extra. With dialog 2, a confirm dialog whose button writes the silent_install
 * preference and closes the activity.
 */
package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MessageBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfirmDialog;
import unnamed.SettingsManager;
import unnamed.SimpleConfirmDialog;

/**
 * The message box (MessageBoxActivity) started with dialog_id 1 asks to install the Google plug-in
 * for the named game; without a name the 《》 go too. With dialog_id 2 it offers silent installs.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
    /**
     * Builds the box with dialog 1 and the given label, then returns the text of the latest
     * dialog's message view; the cast expects that dialog to be a SimpleConfirmDialog.
     */
    private String shownMessage(String label) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageBoxActivity.class)
                .putExtra("dialog_id", 1).putExtra("extra_pkg_label", label);
        Robolectric.buildActivity(MessageBoxActivity.class, intent).setup();
        TextView message = ((SimpleConfirmDialog) ShadowDialog.getLatestDialog()).message;
        return message.getText().toString();
    }

    @Test
    public void asksForThePluginOfTheNamedGame() {
        assertEquals("《王者之战》可能需要谷歌官方插件才能正常运行，建议立即下载安装。", shownMessage("王者之战"));
    }

    @Test
    public void withoutANameTheBracketsGoToo() {
        // An empty label drops the bracketed name entirely, so the message starts straight with
        // the sentence.
        assertEquals("可能需要谷歌官方插件才能正常运行，建议立即下载安装。", shownMessage(""));
    }

    /** Dialog 2 offers silent installs: its confirm turns them on and the box closes. */
    @Test
    public void silentInstallDialogTurnsSilentInstallsOn() {
        // Starts from false so that the assertion after the click shows that the click changed it.
        SettingsManager.getInstance().getPreferences().putBoolean("silent_install", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageBoxActivity.class).putExtra("dialog_id", 2);
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        assertTrue(SettingsManager.getInstance().getPreferences().getBoolean("silent_install", false));
        // The looper is idled before the finishing check so that any work the click posted has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box.isFinishing());
    }
}
