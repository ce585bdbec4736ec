/*
 * Drives the full-screen login pages from the home screen's user centre, with a BackendServer per
 * test seeded with one account. The helpers chain: userCentre opens the profile tab, openLogin
 * clicks the avatar, next builds whatever activity was started, and waitFor runs the main looper
 * while requests are answered on other threads. The server's store is read for SMS codes, captcha
 * codes and login failure counts, and updated to change a ticket, so tests check what the server
 * recorded as well as what the screens show. lastController keeps the screen next built last, so a
 * test can destroy it and see what its closing does.
 */
package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.DialogAccountActivity;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.ConfirmDialog;
import unnamed.JsBridge;

/**
 * The login pages as the user centre's avatar opens them: the first login of a device is the
 * one-key login by the SIM's number, a phone that logged in by SMS code before logs in by its
 * ticket, two wrong passwords bring the captcha, a web page's login floats over it as a dialog and
 * answers the page, and a login page closed without a login tells the page that asked, which can
 * ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginPagesTest {
    private BackendServer server;
    /**
     * Static so the static next can set it; it holds only the latest screen, so a test that
     * destroys a screen must do so before another next call.
     */
    private static ActivityController<?> lastController;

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

    /** Runs the main looper, its clock too, until the condition holds (requests run on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 60 second deadline for the whole wait.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the looper's clock 100 ms so delayed posts run, then sleeps 20 ms so
            // background threads can deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A last idle runs whatever the final result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the program opened last, created as the system would. */
    static Activity next() throws Exception {
        // Idling first makes sure a startActivity posted on the looper has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each started screen is built
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        // asSubclass fails at once if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity from creation through resume and visibility, as the system
        // would.
        lastController = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (Activity) lastController.get();
    }

    /** From the program's start to the user centre tab. */
    public static View userCentre() {
        return userCentre(HomeTabsTest.startHome());
    }

    /** The user centre tab of the home screen. */
    public static View userCentre(Activity home) {
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view of the page the tabs now show, which holds the avatar and the settings block.
        return HomeTabsTest.tabs(home).getCurrentPage().getView();
    }

    /** The avatar of a user who is not logged in opens the login page. */
    public static Activity openLogin(View centre) throws Exception {
        centre.findViewById(R.id.head_avatar_img).performClick();
        // next fails with "no screen opened" if the click started nothing.
        return next();
    }

    /**
     * Fills both fields and clicks, without waiting for the answer.
     */
    public static void typeLogin(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(name);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void firstLoginIsTheOneKeyLoginBySimNumber() throws Exception {
        View centre = userCentre();
        // The account is later found under the number without its +86 prefix, so the one-key login
        // must strip it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("+8613700000001");
        Activity login = openLogin(centre);
        login.findViewById(R.id.btn_quicksignup).performClick();
        waitFor(login::isFinishing);

        // No such account was seeded, so the one-key login created it.
        JSONObject account = server.store().find("accounts", "phone", "13700000001");
        assertNotNull(account);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(account.optInt("ucid"), AccountUtil.getUcid());
    }

    /**
     * The phone logged in by SMS code on this device (its first login: the one-key login of a
     * device whose number can't be read leads to the SMS code send page), then logged out.
     */
    private void phoneLoggedInBySmsCodeBefore(View centre) throws Exception {
        Activity login = openLogin(centre);
        // No line number is set here, so the one-key login leads to the SMS code send page
        // instead.
        login.findViewById(R.id.btn_quicksignup).performClick();
        Activity send = AccountDialogPagesTest.screenWith(login, R.id.register_input);
        ((EditText) send.findViewById(R.id.register_input)).setText("13800000007");
        smsLogin(send);
        logout(centre);
    }

    /** On the SMS code send page: the code goes to the phone typed there, which logs in with it. */
    private void smsLogin(Activity send) throws Exception {
        // Read before the click so the wait below looks for the code of this phone.
        String phone = ((EditText) send.findViewById(R.id.register_input)).getText().toString();
        send.findViewById(R.id.btn_confirm).performClick();
        Activity login = AccountDialogPagesTest.screenWith(send, R.id.smscode_edit);
        // The record appears only after the server handles the send request, so the code is typed
        // only once it exists.
        waitFor(() -> server.store().find("sms_codes", "phone", phone) != null);
        ((EditText) login.findViewById(R.id.smscode_edit)).setText(server.store().find("sms_codes", "phone", phone).optString("code"));
        login.findViewById(R.id.login_button).performClick();
        waitFor(AccountUtil::isLoggedIn);
    }

    /** Logs out in the settings that the user centre opens. */
    public static void logout(View centre) throws Exception {
        centre.findViewById(R.id.setting_block).performClick();
        Activity settings = next();
        settings.findViewById(R.id.logout_layout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        waitFor(() -> !AccountUtil.isLoggedIn());
    }

    @Test
    public void phoneThatLoggedInBySmsCodeLogsInByItsTicket() throws Exception {
        View centre = userCentre();
        phoneLoggedInBySmsCodeBefore(centre);

        Activity login = openLogin(centre);
        EditText phone = (EditText) login.findViewById(R.id.username_input);
        // The phone kept from the SMS login is filled in.
        assertEquals("13800000007", phone.getText().toString());
        phone.setText("");
        login.findViewById(R.id.loginBtn).performClick();
        // The empty field is refused at once, so the toast is checked without idling.
        assertEquals("请输入账号", latestToast());

        phone.setText("13800000007");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(100000007, AccountUtil.getUcid());
    }

    @Test
    public void phoneWhoseTicketChangedLogsInBySmsCodeOnceThenByItsTicketAgain() throws Exception {
        View centre = userCentre();
        phoneLoggedInBySmsCodeBefore(centre);
        // The server gave the phone another ticket since: the one this device keeps is refused.
        server.store().update("accounts", "ucid", 100000007, new JSONObject().put("ticket", "ticket78"));

        Activity login = openLogin(centre);
        login.findViewById(R.id.loginBtn).performClick();
        // The refused ticket sends the user to the SMS send page with the phone already filled in.
        Activity again = AccountDialogPagesTest.screenWith(login, R.id.register_input);
        assertEquals("登录凭证已失效，请用短信验证码登录", latestToast());
        assertEquals("13800000007", ((EditText) again.findViewById(R.id.register_input)).getText().toString());
        smsLogin(again);
        logout(centre);

        // The test expects the SMS login to leave the device with the server's current ticket, so
        // the ticket login works again.
        Activity byTicket = openLogin(centre);
        byTicket.findViewById(R.id.loginBtn).performClick();
        waitFor(byTicket::isFinishing);
        assertEquals(100000007, AccountUtil.getUcid());
    }

    @Test
    public void twoWrongPasswordsBringTheCaptcha() throws Exception {
        Activity login = openLogin(userCentre());
        // Switches to the UC number login page, identified by its toolbar title on the top
        // fragment.
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((BaseActivity) login).getCurrentFragment().getView();
        assertEquals("UC号登录", ((SubToolBar) page.findViewById(R.id.top_bar)).titleView.getText().toString());
        typeLogin(login, "100000007", "wrong-one");
        // Each wrong password is recorded in login_failures; waiting for a count of 2 makes sure
        // both were counted before the right password is tried.
        waitFor(() -> server.store().find("login_failures", "ucid", "100000007") != null);
        typeLogin(login, "100000007", "wrong-two");
        waitFor(() -> server.store().find("login_failures", "ucid", "100000007").optInt("count") == 2);

        View captcha = login.findViewById(R.id.captcha_layout);
        TextView image = (TextView) login.findViewById(R.id.captcha_text);
        typeLogin(login, "100000007", "secret77");
        // Even the right password is refused once the captcha is due; the background being set
        // shows the image has loaded.
        waitFor(() -> captcha.isShown() && image.getBackground() != null);
        assertEquals("请输入验证码!", latestToast());
        assertFalse(AccountUtil.isLoggedIn());

        EditText typed = (EditText) login.findViewById(R.id.captcha_Edit);
        login.findViewById(R.id.login_button).performClick();
        // Clicking with an empty captcha gives a toast whose text differs from the first captcha
        // toast by the width of its exclamation mark.
        assertEquals("请输入验证码！", latestToast());

        // Captchas are keyed by the ucid plus "#login".
        String code = server.store().find("captchas", "key", "100000007#login").optString("code");
        typed.setText(code);
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        assertEquals(100000007, AccountUtil.getUcid());
    }

    @Test
    public void webPageLoginFloatsOverThePageAndAnswersIt() throws Exception {
        WebViewEx page = new WebViewEx(HomeTabsTest.startHome());
        // The page's script: prompt('{"method":"login",...}').
        JsBridge.handleJsPrompt(page, "{\"method\":\"login\",\"params\":{\"callbackId\":\"cb7\","
                + "\"loginInfo\":{\"tag\":\"gift\"},\"statInfo\":{\"a1\":\"web\"}}}");
        Activity login = next();
        assertTrue(login instanceof DialogAccountActivity);
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.edt_email)).setText("100000007");
        login.findViewById(R.id.btn_signin).performClick();
        // The UC number alone is refused for lack of a password.
        assertEquals("请输入密码", latestToast());

        ((EditText) login.findViewById(R.id.edt_password)).setText("secret77");
        login.findViewById(R.id.btn_signin).performClick();
        waitFor(login::isFinishing);
        // The page is answered when the dialog is torn down, so the finished screen is destroyed
        // before the page's script is checked.
        lastController.pause().stop().destroy();
        String answer = shadowOf((android.webkit.WebView) page.getCoreView()).getLastEvaluatedJavascript();
        // The answer must name the callbackId cb7 and carry the new session's sid.
        assertTrue(answer, answer.contains("\"cb7\"") && answer.contains(AccountUtil.getSid()));
    }

    @Test
    public void loginPageClosedWithoutLoginLetsTheUserAskAgain() throws Exception {
        View centre = userCentre();
        Activity login = openLogin(centre);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Destroying the closed page clears the pending callback, so closing without a login
        // leaves nothing waiting.
        lastController.pause().stop().destroy();
        assertFalse(AccountSession.isCallbackPending());
        assertFalse(AccountUtil.isLoggedIn());

        Activity again = openLogin(centre);
        assertTrue(again instanceof BaseAccountActivity);
        // Opening the login again sets a new pending callback, showing the earlier close did not
        // block a second request.
        assertTrue(AccountSession.isCallbackPending());
    }
}
