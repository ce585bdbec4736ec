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
import cn.brivovia.library.component.browser.WebViewEx;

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

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountStore;
import unnamed.AccountUtil;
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
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the program opened last, created as the system would. */
    static Activity next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        lastController = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (Activity) lastController.get();
    }

    /** From the program's start to the user centre tab. */
    public static View userCentre() {
        Activity home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return HomeTabsTest.tabs(home).getCurrentPage().getView();
    }

    /** The avatar of a user who is not logged in opens the login page. */
    public static Activity openLogin(View centre) throws Exception {
        centre.findViewById(R.id.head_avatar_img).performClick();
        return next();
    }

    public static void typeLogin(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(name);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void firstLoginIsTheOneKeyLoginBySimNumber() throws Exception {
        View centre = userCentre();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("+8613700000001");
        Activity login = openLogin(centre);
        login.findViewById(R.id.btn_quicksignup).performClick();
        waitFor(login::isFinishing);

        JSONObject account = server.store().find("accounts", "phone", "13700000001");
        assertNotNull(account);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(account.optInt("ucid"), AccountUtil.getUcid());
    }

    @Test
    public void phoneThatLoggedInBySmsCodeLogsInByItsTicket() throws Exception {
        // An SMS code login on this device kept the phone and the ticket the server gave it.
        AccountInfo kept = new AccountInfo();
        kept.account = "13800000007";
        kept.ticket = "ticket77";
        AccountStore.getAccountDao().saveAccount(kept);

        Activity login = openLogin(userCentre());
        EditText phone = (EditText) login.findViewById(R.id.username_input);
        assertEquals("13800000007", phone.getText().toString());
        phone.setText("");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入账号", latestToast());

        phone.setText("13800000007");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(100000007, AccountUtil.getUcid());
    }

    @Test
    public void twoWrongPasswordsBringTheCaptcha() throws Exception {
        Activity login = openLogin(userCentre());
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typeLogin(login, "100000007", "wrong-one");
        waitFor(() -> server.store().find("login_failures", "ucid", "100000007") != null);
        typeLogin(login, "100000007", "wrong-two");
        waitFor(() -> server.store().find("login_failures", "ucid", "100000007").optInt("count") == 2);

        View captcha = login.findViewById(R.id.captcha_layout);
        TextView image = (TextView) login.findViewById(R.id.captcha_text);
        typeLogin(login, "100000007", "secret77");
        waitFor(() -> captcha.isShown() && image.getBackground() != null);
        assertEquals("请输入验证码!", latestToast());
        assertFalse(AccountUtil.isLoggedIn());

        EditText typed = (EditText) login.findViewById(R.id.captcha_Edit);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入验证码！", latestToast());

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
        assertEquals("请输入密码", latestToast());

        ((EditText) login.findViewById(R.id.edt_password)).setText("secret77");
        login.findViewById(R.id.btn_signin).performClick();
        waitFor(login::isFinishing);
        lastController.pause().stop().destroy();
        String answer = shadowOf((android.webkit.WebView) page.getCoreView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb7\"") && answer.contains(AccountUtil.getSid()));
    }

    @Test
    public void loginPageClosedWithoutLoginLetsTheUserAskAgain() throws Exception {
        View centre = userCentre();
        Activity login = openLogin(centre);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        lastController.pause().stop().destroy();
        assertFalse(AccountSession.isCallbackPending());
        assertFalse(AccountUtil.isLoggedIn());

        Activity again = openLogin(centre);
        assertTrue(again instanceof BaseAccountActivity);
        assertTrue(AccountSession.isCallbackPending());
    }
}
