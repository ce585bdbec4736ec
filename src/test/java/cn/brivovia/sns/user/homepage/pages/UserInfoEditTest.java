/*
 * Opens the signed-in user's UserHomePageFragment through the framework and builds the activity it
 * starts. From that page's edit button it enters UserInfoEditFragment. Each test then changes one
 * field and checks both what the pages show and the record in sns_users. Name and sign changes
 * travel back through the editor to the home page on back navigation. The birthday goes through
 * the picker dialog, confirmed by its title, and the voice goes through the recorder dialog with a
 * test microphone and a media player whose files last 3 s. setUp seeds the session and user record
 * 100, and tearDown clears the session and stops the server.
 */
package cn.brivovia.sns.user.homepage.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.biz.common.voice.record.TestMicrophone;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AccountUtil;
import unnamed.BirthdayPickerDialog;

/**
 * Editing one's own info from one's home page: a nickname typed in the name dialog and a sign
 * saved on the sign page are kept at the stand-in and show on the home page on the way back; a
 * birthday picked and a voice recorded are kept too.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "阿木"));
        // The stored name matches the session's, so openEditor can wait for it on the loaded home
        // page.
        server.store().add("sns_users", new JSONObject().put("ucid", 100).put("userName", "阿木").put("sign", "签名一"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls for up to 60 seconds, idling the main looper and sleeping 10 ms between checks, then
     * idles once more so queued work finishes before views are read.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment top() {
        return ((BaseActivity) FrameworkFacade.getInstance().getEnvironment().getCurrentActivity()).getCurrentFragment();
    }

    /** The user's home page, as the user centre opens it, and its editor opened from it. */
    private Fragment[] openEditor() throws Exception {
        Bundle args = new Bundle();
        args.putInt("type", 15);
        FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), args);
        // A one-element array lets the lambda keep the started intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // Building the host activity with that intent attaches the home fragment, which top() then
        // returns.
        Robolectric.buildActivity(host, next[0]).setup();
        Fragment home = top();
        TextView homeName = home.getView().findViewById(R.id.tv_name);
        // Waits for the loaded name, so the edit button is clicked on a page that holds the
        // server's data.
        waitFor(() -> "阿木".contentEquals(homeName.getText()));
        home.getView().findViewById(R.id.btn_edit_info).performClick();
        waitFor(() -> top() instanceof UserInfoEditFragment);
        // Both pages are returned because tests check the home page again after coming back from
        // the editor.
        return new Fragment[]{home, top()};
    }

    @Test
    public void nameAndSignChangedShowOnTheHomePage() throws Exception {
        Fragment[] pages = openEditor();
        Fragment home = pages[0];
        Fragment edit = pages[1];
        TextView homeName = home.getView().findViewById(R.id.tv_name);

        edit.getView().findViewById(R.id.layout_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ce_nick_name)).setText("星空下的阿木");
        dialog.findViewById(R.id.tv_ok).performClick();
        TextView editName = edit.getView().findViewById(R.id.nick_name_text);
        // Waits for the dialog to close and the editor's name to update, so the next click does
        // not race the save.
        waitFor(() -> !dialog.isShowing() && "星空下的阿木".contentEquals(editName.getText()));

        edit.getView().findViewById(R.id.layout_sign).performClick();
        waitFor(() -> top() instanceof ChangeSignFragment);
        ((EditText) top().getView().findViewById(R.id.change_sign_edit)).setText("每天进步一点");
        // The title bar's option button saves the sign and returns to the same editor instance,
        // which the identity check below relies on.
        top().getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> top() == edit);
        assertEquals("每天进步一点", ((TextView) edit.getView().findViewById(R.id.sign_text)).getText().toString());

        home.getActivity().onBackPressed();
        // Back from the editor returns to the same home fragment, and the wait needs the new name
        // to show there.
        waitFor(() -> top() == home && "星空下的阿木".contentEquals(homeName.getText()));
        assertEquals("星空下的阿木", homeName.getText().toString());
        assertEquals("每天进步一点", ((TextView) home.getView().findViewById(R.id.tv_sign)).getText().toString());
        JSONObject kept = server.store().find("sns_users", "ucid", 100L);
        assertEquals("星空下的阿木", kept.optString("userName"));
        assertEquals("每天进步一点", kept.optString("sign"));
    }

    @Test
    public void birthdayPickedIsKept() throws Exception {
        Fragment edit = openEditor()[1];
        edit.getView().findViewById(R.id.birthday_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BirthdayPickerDialog picker = (BirthdayPickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is the fifth month; the page pads it to two digits
        // while the server keeps it unpadded.
        picker.datePicker.updateDate(1995, 4, 20);
        // The dialog's title confirms the date.
        picker.findViewById(R.id.title_bar_title).performClick();
        waitFor(() -> !picker.isShowing());
        assertEquals("1995-05-20", ((TextView) edit.getView().findViewById(R.id.birthday_text)).getText().toString());
        assertEquals("1995-5-20", server.store().find("sns_users", "ucid", 100L).optString("birthday"));
    }

    @Test
    public void birthdayConfirmedUnchangedLeavesNoLoadingDialog() throws Exception {
        // Seeds a stored birthday so the picker opens on it.
        server.store().update("sns_users", "ucid", 100L, new JSONObject().put("birthday", "1995-5-20"));
        Fragment edit = openEditor()[1];
        edit.getView().findViewById(R.id.birthday_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BirthdayPickerDialog picker = (BirthdayPickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the stored date; confirming it sends nothing and closes.
        picker.findViewById(R.id.title_bar_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        // The loading dialog the picker keeps must not be showing after a confirm that changed
        // nothing.
        assertFalse(BirthdayPickerDialog.getLoadingDialog(picker).isShowing());
    }

    @Test
    public void voiceRecordedIsKept() throws Exception {
        // A device with storage, the microphone allowed (giving sound as it is spoken), and audio files that play for 3 s.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestMicrophone.speakInRealTime();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Fragment edit = openEditor()[1];
        edit.getView().findViewById(R.id.voice_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog recorder = ShadowDialog.getLatestDialog();
        View hold = recorder.findViewById(R.id.voice_record_start_layout);
        // Pressing down on the hold area starts recording; the two events' times are 0 and 2000 ms
        // apart.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + 2000;
        // About 2 seconds of real time pass while the looper keeps running, and that sets the
        // recording's length.
        waitFor(() -> System.currentTimeMillis() > end);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        View confirm = recorder.findViewById(R.id.voice_confirm_layout);
        // The confirm area only becomes clickable once the recording has stopped.
        waitFor(confirm::isClickable);
        confirm.performClick();
        waitFor(() -> !recorder.isShowing() && server.store().find("sns_users", "ucid", 100L).has("voice"));
        // A non-empty url in the stored voice object shows the recording reached the server.
        assertTrue(server.store().find("sns_users", "ucid", 100L).getJSONObject("voice").optString("url").length() > 0);
        // The play icon shows in the editor once a voice is kept.
        assertEquals(View.VISIBLE, edit.getView().findViewById(R.id.voice_play_icon).getVisibility());
    }
}
