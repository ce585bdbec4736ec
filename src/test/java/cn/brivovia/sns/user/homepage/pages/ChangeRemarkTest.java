/*
 * Opens ChangeRemarkFragment in a bare FragmentActivity with a nickname and a target user's id,
 * types a remark and presses OK. The accepted case polls the result field while idling the main
 * looper until the asynchronous save reports back. The refused case reads the warning toast's own
 * text view and confirms the server logged no remark call. The session from setUp makes 10002 the
 * signed-in user. So the kept remark is found under 10002, while the bundle carries the target
 * 10001.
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
 * The remark dialog of another user's home page: the remark typed is kept at the stand-in server
 * and handed back with the user's id; one wider than 16 is refused with the page's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeRemarkTest {
    private BackendServer server;
    /**
     * Filled by the result listener; it stays null until the fragment hands back its result.
     */
    private Bundle result;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private ChangeRemarkFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeRemarkFragment fragment = new ChangeRemarkFragment();
        Bundle args = new Bundle();
        args.putString("nick_name", "会长小星");
        // targetUcid names the user being given a remark, and it must come back unchanged in the
        // result.
        args.putLong("targetUcid", 10001L);
        fragment.setBundleArguments(args);
        fragment.setResultListener(new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                result = bundle;
            }
        });
        fragment.show(activity);
        // Idles the looper so the fragment's view exists before type() looks up the edit field.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private void type(ChangeRemarkFragment fragment, String remark) {
        ((EditText) fragment.getView().findViewById(R.id.change_remark_edittext)).setText(remark);
        fragment.getView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void remarkIsKeptAndHandedBack() throws Exception {
        type(open(), "老会长");
        // Polls for up to 60 seconds, idling the looper each pass so the asynchronous save can
        // report.
        long end = System.currentTimeMillis() + 60000;
        while (result == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("老会长", result.getString("remark"));
        assertEquals(10001L, result.getLong("targetUcid"));
        // The remark record is looked up by the signed-in user's id 10002, not by the target's id.
        JSONObject kept = server.store().find("sns_remarks", "ucid", 10002L);
        assertEquals("老会长", kept.optString("remark"));
    }

    @Test
    public void tooLongRemarkIsRefused() throws Exception {
        ChangeRemarkFragment fragment = open();
        // Nine characters is enough to go over the limit the page enforces.
        type(fragment, "一二三四五六七八九");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast's text sits in toast_text inside its custom view, so it is read from there.
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(fragment.getString(R.string.change_remark_error_too_long), shown.getText().toString());
        // No remark call in the server's log shows the check stops the request before it is sent.
        assertTrue(server.calls().stream().noneMatch(call -> "profile.remarks.set".equals(call.service)));
    }
}
