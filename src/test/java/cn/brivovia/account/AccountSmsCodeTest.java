/*
 * Drives the SMS login and phone register pages through their views against a BackendServer,
 * reading the issued code from the server's sms_codes table. open starts a page fragment by its
 * class name through the framework. It builds BaseAccountActivity from the Intent that start
 * produces and idles the main looper. Clicks then send requests that finish on other threads, so
 * the tests wait with AccountLoginTest.waitFor for toasts, new views or login state. setUp clears
 * both session holders and AccountManager's cache so each test begins logged out.
 */
package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginTest.latestToast;
import static cn.brivovia.account.AccountLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;

/**
 * SMS codes: the send page asks the stand-in for a code, the login page logs in with the code the
 * stand-in issued (read from its store) and refuses another; the phone register pages register a
 * new phone by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSmsCodeTest {
    private static final String PHONE = "13912345678";
    private BackendServer server;

    @Before
    public void setUp() {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(String page) {
        // startFragment does not show the page itself; it starts an activity, whose Intent is read
        // back and built here.
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.account.pages." + page, new Bundle());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        Activity activity = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String issuedCode() {
        JSONObject record = server.store().find("sms_codes", "phone", PHONE);
        // Null until the server has recorded a code for PHONE; the tests use that as the sign the
        // code was sent.
        return record == null ? null : record.optString("code");
    }

    @Test
    public void smsLoginWorksWithTheIssuedCodeAndFailsWithAnother() throws Exception {
        Activity activity = open("AccountSMSCodeSendFragment");
        ((EditText) activity.findViewById(R.id.register_input)).setText(PHONE);
        activity.findViewById(R.id.btn_confirm).performClick();
        // Waits for both the code record and the code field, which exists only once the page has
        // moved on to the login step.
        waitFor(() -> issuedCode() != null && activity.findViewById(R.id.smscode_edit) != null);
        String code = issuedCode();

        EditText codeEdit = (EditText) activity.findViewById(R.id.smscode_edit);
        // A code that surely differs from the issued one: "000000", or "111111" when "000000" was
        // issued.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_button).performClick();
        // The server's refusal shows only as a toast, so the test waits for its text.
        waitFor(() -> "短信验证码错误，请重新输入".equals(latestToast()));
        assertFalse(AccountUtil.isLoggedIn());

        codeEdit.setText(code);
        activity.findViewById(R.id.login_button).performClick();
        // A successful login finishes the activity.
        waitFor(activity::isFinishing);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(PHONE, AccountUtil.getMobile());
    }

    @Test
    public void phoneRegisterEndsLoggedInWithTheNewAccount() throws Exception {
        Activity activity = open("AccountPhoneRegisterFragment");
        // With the phone field still empty, the page shows the invalid-number toast without
        // sending a request, so one idle is enough.
        activity.findViewById(R.id.getVerificationCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", latestToast());

        ((EditText) activity.findViewById(R.id.username_edit)).setText(PHONE);
        activity.findViewById(R.id.getVerificationCode).performClick();
        waitFor(() -> issuedCode() != null && activity.findViewById(R.id.sms_captcha) != null);

        ((EditText) activity.findViewById(R.id.sms_captcha)).setText(issuedCode());
        activity.findViewById(R.id.sms_submit).performClick();
        waitFor(AccountUtil::isLoggedIn);

        // Registration created a server account for the phone, and the logged-in ucid must be that
        // account's.
        JSONObject account = server.store().find("accounts", "phone", PHONE);
        assertNotNull(account);
        assertEquals(account.optInt("ucid"), AccountUtil.getUcid());
    }
}
