/*
 * Hosts ChangeNickNameFragment in a bare FragmentActivity, fills its name field and presses OK.
 * The test then checks the bundle given to the result listener, the user record at the server, the
 * warning toast and the server's call log. open() wires the listener to the result field before
 * show(). The save test polls that field while idling the main looper, because the save goes to
 * the server and reports back asynchronously. The session saved in setUp makes 10002 the signed-in
 * user, and the server record is looked up under that id.
 */
package cn.brivovia.sns.user.homepage.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AccountUtil;

/**
 * The change-nickname dialog: the name typed is saved at the stand-in server for the signed-in
 * user and handed back to the page that opened it; an empty name is refused with the page's
 * message and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeNickNameTest {
    private BackendServer server;
    /**
     * Set only by the result listener; it stays null until the fragment reports, and the save test
     * polls for that.
     */
    private Bundle result;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002").put("nickname", "阿木"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private ChangeNickNameFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeNickNameFragment fragment = new ChangeNickNameFragment();
        Bundle args = new Bundle();
        // source_nick_name carries the current name into the dialog.
        args.putString("source_nick_name", "阿木");
        fragment.setBundleArguments(args);
        fragment.setResultListener(new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                result = bundle;
            }
        });
        fragment.show(activity);
        // show() only queues the fragment transaction; idling the main looper attaches the view so
        // that type() can find the field.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private void type(ChangeNickNameFragment fragment, String name) {
        EditText edit = ChangeNickNameFragment.getNickNameEdit(fragment);
        edit.setText(name);
        // OK is clicked right after the text is set, so the fragment reads the field as typed.
        fragment.getView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void savedNameReachesTheServerAndTheCaller() throws Exception {
        ChangeNickNameFragment fragment = open();
        type(fragment, "星空下的阿木");
        // Polls for up to 60 seconds, idling the looper on each pass so the server's answer gets
        // delivered; the assertion fails the test once the deadline passes.
        long end = System.currentTimeMillis() + 60000;
        while (result == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("星空下的阿木", result.getString("result_nick_name"));
        // The new name is kept in the record's userName field, not in a nickname field.
        assertEquals("星空下的阿木", server.store().find("sns_users", "ucid", 10002L).optString("userName"));
    }

    @Test
    public void emptyNameIsRefusedWithoutACall() throws Exception {
        ChangeNickNameFragment fragment = open();
        // Three spaces still get the empty-name message, so a name of blanks alone counts as
        // empty.
        type(fragment, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        // The warning toast carries an icon: its text is in the toast's own view.
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(fragment.getString(R.string.user_info_is_empty), shown.getText().toString());
        // No call to the update service in the server's log shows that the refusal happens before
        // any request is made.
        assertTrue(server.calls().stream().noneMatch(call -> "user.basic.updateUserName".equals(call.service)));
    }
}
