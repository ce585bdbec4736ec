package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SimpleConfirmDialog;

/**
 * The message box (MessageBoxActivity) started with dialog_id 1 asks to install the Google plug-in
 * for the named game; without a name the 《》 go too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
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
        assertEquals("可能需要谷歌官方插件才能正常运行，建议立即下载安装。", shownMessage(""));
    }
}
