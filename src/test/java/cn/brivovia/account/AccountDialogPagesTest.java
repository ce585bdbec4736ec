/*
 * Drives the dialog-form login pages end to end against a BackendServer started for each test and
 * seeded with one account (ucid 100000007, phone 13800000007). Each test begins with webLogin,
 * which hands JsBridge the prompt text a page's script would send and takes the
 * DialogAccountActivity that opens. From there screenWith follows each step, whether the next page
 * replaces the current one in place or arrives as a newly started screen. SMS codes are read back
 * from the server's sms_codes records, and the looper helpers waitFor and next are shared with
 * AccountLoginPagesTest.
 */
package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginPagesTest.next;
import static cn.brivovia.account.AccountLoginPagesTest.waitFor;
import static cn.brivovia.account.AccountLoginTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.DialogAccountActivity;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.JsBridge;

/**
 * The dialog forms of the login pages, as a web page's login floats them over the page: the
 * ticket login of a phone that logged in by SMS code before, the SMS code login and the phone
 * register.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogPagesTest {
    private BackendServer server;
    /**
     * Set by the first webLogin of a test and reused by later ones, so the logout and the second
     * dialog work on the same home screen; JUnit builds a new instance per test, so each test
     * starts its own home.
     */
    private Activity home;

    /**
     * The session stores and the AccountManager cache are cleared before the server starts, so no
     * login or kept phone from an earlier test carries over.
     */
    @Before
    public void setUp() throws Exception {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
        server.store().add("accounts", new JSONObject().put("ucid", 100000007).put("name", "100000007")
                .put("phone", "13800000007").put("password", "secret77").put("nickname", "tester")
                .put("token", "token77").put("ticket", "ticket77"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A web page asks for a login (its script's prompt): the login floats over it. */
    private Activity webLogin() throws Exception {
        home = home == null ? HomeTabsTest.startHome() : home;
        WebViewEx page = new WebViewEx(home);
        // The same JSON a page's script passes to prompt; callbackId cb9 is what the dialog would
        // answer the page with.
        JsBridge.handleJsPrompt(page, "{\"method\":\"login\",\"params\":{\"callbackId\":\"cb9\","
                + "\"loginInfo\":{\"tag\":\"gift\"},\"statInfo\":{\"a1\":\"web\"}}}");
        Activity login = next();
        assertTrue(login instanceof DialogAccountActivity);
        return login;
    }

    @Test
    public void keptPhoneLogsInByItsTicketInTheDialog() throws Exception {
        // Logging the phone in by SMS code and then out leaves the device keeping that phone, so
        // the next dialog opens on the ticket login page with the number filled in.
        Activity oneKey = webLogin();
        oneKey.findViewById(R.id.btn_quicksignup).performClick();
        smsLogin(screenWith(oneKey, R.id.sendSms), "13800000007");
        AccountLoginPagesTest.logout(AccountLoginPagesTest.userCentre(home));

        Activity login = webLogin();
        EditText phone = (EditText) login.findViewById(R.id.accountdlgticketlogin_gamephoneedittext);
        assertEquals("13800000007", phone.getText().toString());
        // An empty phone field is refused with a toast and the user stays logged out; the looper
        // is idled so the toast has been shown.
        phone.setText("");
        login.findViewById(R.id.account_dialog_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入账号", latestToast());
        assertFalse(AccountUtil.isLoggedIn());

        phone.setText("13800000007");
        login.findViewById(R.id.account_dialog_login_button).performClick();
        // The dialog finishes only after the ticket login succeeds, and the ucid then matches the
        // seeded account.
        waitFor(login::isFinishing);
        assertEquals(100000007, AccountUtil.getUcid());
    }

    /** The page on top of the screen. */
    private static View top(Activity screen) {
        // BaseActivity shows its pages as fragments, so searching the top fragment's view avoids a
        // view with the same id on a page beneath it.
        return ((BaseActivity) screen).getCurrentFragment().getView();
    }

    /** The screen that shows the view: a new dialog activity, or the current one with its next page. */
    static Activity screenWith(Activity current, int view) throws Exception {
        // Either outcome ends the wait: a started activity queued in the application, or the view
        // appearing in the current screen; peek leaves the intent queued so next can still take
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || current.findViewById(view) != null);
        // The current screen wins when it already has the view; otherwise next builds the screen
        // that was started.
        return current.findViewById(view) != null ? current : next();
    }

    private String issuedCode(String phone) {
        JSONObject record = server.store().find("sms_codes", "phone", phone);
        // Null when no code has been issued for that phone.
        return record == null ? null : record.optString("code");
    }

    @Test
    public void deviceWithoutItsNumberLogsInBySmsCodeInTheDialog() throws Exception {
        Activity oneKey = webLogin();
        oneKey.findViewById(R.id.btn_quicksignup).performClick();
        // With the phone field still empty, the send is refused with a toast and the same page is
        // then used for the real login.
        Activity send = screenWith(oneKey, R.id.sendSms);
        send.findViewById(R.id.sendSms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", latestToast());

        smsLogin(send, "13800000007");
        assertEquals(100000007, AccountUtil.getUcid());
    }

    /** On the dialog's SMS code send page: the phone logs in by the code the stand-in sent it. */
    private void smsLogin(Activity send, String phone) throws Exception {
        ((EditText) send.findViewById(R.id.phoneEdit)).setText(phone);
        send.findViewById(R.id.sendSms).performClick();
        // The code page may be the same activity or a new one; the code the server recorded for
        // the phone is typed and submitted.
        Activity login = screenWith(send, R.id.sms_code_edit);
        ((EditText) login.findViewById(R.id.sms_code_edit)).setText(issuedCode(phone));
        login.findViewById(R.id.bottom_submit_button).performClick();
        waitFor(AccountUtil::isLoggedIn);
    }

    @Test
    public void newPhoneRegistersInTheDialogAndIsLoggedIn() throws Exception {
        Activity oneKey = webLogin();
        // This button is clicked twice: on the one-key page it leads to the UC number login, and
        // on that page (found through top) it leads to the register page.
        oneKey.findViewById(R.id.btn_go_bottom_left).performClick();
        Activity ucidLogin = screenWith(oneKey, R.id.edt_email);
        top(ucidLogin).findViewById(R.id.btn_go_bottom_left).performClick();
        Activity register = screenWith(ucidLogin, R.id.register_phone_edit);
        register.findViewById(R.id.register_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号码", latestToast());

        ((EditText) register.findViewById(R.id.register_phone_edit)).setText("13900000021");
        register.findViewById(R.id.register_button).performClick();
        Activity code = screenWith(register, R.id.smsCodeEdit);
        ((EditText) code.findViewById(R.id.smsCodeEdit)).setText(issuedCode("13900000021"));
        code.findViewById(R.id.registerBtn).performClick();
        waitFor(AccountUtil::isLoggedIn);
        // The account is created by the register request, so its ucid is read from the store
        // rather than known in advance.
        JSONObject account = server.store().find("accounts", "phone", "13900000021");
        assertEquals(account.optInt("ucid"), AccountUtil.getUcid());
    }
}
