/*
 * Tests the password pages against a local BackendServer that holds one account, and the test
 * itself plays the web engine that Robolectric's WebView lacks. It posts to the page addresses
 * over HTTP, pulls the form action and the prompt() payload out of the returned HTML with regexes,
 * and hands the payload to the view's WebChromeClient. setUp clears both session holders and the
 * account cache before it starts the server, so each test begins logged out. Logins and page
 * changes go through the AccountLoginPagesTest helpers (userCentre, openLogin, typeLogin, next,
 * waitFor), so these tests follow that class's page flow.
 */
package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginPagesTest.next;
import static cn.brivovia.account.AccountLoginPagesTest.openLogin;
import static cn.brivovia.account.AccountLoginPagesTest.typeLogin;
import static cn.brivovia.account.AccountLoginPagesTest.userCentre;
import static cn.brivovia.account.AccountLoginPagesTest.waitFor;
import static cn.brivovia.account.AccountLoginTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import backend.BackendServer;

import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.ConfirmDialog;
import unnamed.JsBridge;
import unnamed.RequestUrlBuilder;

/**
 * Change the password: the settings of a logged-in user open the password page, whose form the
 * stand-in serves and checks; the page tells the app through its bridge and the new password,
 * not the old one, logs in the next time. 忘记密码 on the login page and on the login dialog opens
 * the find-password page at its address, where a password is set anew with the SMS code sent to
 * the account's phone. Robolectric's web view runs no engine: the test does the engine's part
 * (fetch the posted page, send its form, run its prompt()).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * A new server is started for each test and stopped in tearDown; tests read its store
     * (accounts, sessions, sms_codes) to check what the pages did.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The session and cached account are cleared first, so nothing from an earlier test in the
        // same JVM survives and the next login counts as the device's first.
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
        // The one seeded account logs in by name 100000007 with secret77, and its phone
        // 13800000007 receives the find-password SMS code.
        server.store().add("accounts", new JSONObject().put("ucid", 100000007).put("name", "100000007")
                .put("phone", "13800000007").put("password", "secret77").put("nickname", "tester")
                .put("token", "token77"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This request goes straight to the server, outside the app. HttpURLConnection's
     * getInputStream throws on an error status, so a failed request fails the test.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body switches HttpURLConnection from GET to POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(text);
        }
        // The response is decoded as UTF-8 so that the Chinese messages compare equal to the
        // literals in the asserts.
        return text.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Only the two passwords are URL-encoded. form("100000007", "secret77", "newpass88") gives
     * account=100000007&oldPassword=secret77&newPassword=newpass88.
     */
    private static String form(String account, String oldPassword, String newPassword) throws Exception {
        return "account=" + account + "&oldPassword=" + URLEncoder.encode(oldPassword, "UTF-8")
                + "&newPassword=" + URLEncoder.encode(newPassword, "UTF-8");
    }

    /**
     * This only holds while no account is cached: the first login opens the one-key page, and its
     * bottom-left button switches to the UCID form.
     */
    private static Activity loginPage(View centre) throws Exception {
        Activity login = openLogin(centre);
        // A first login on this device: the one-key page's other ways lead to the UCID login.
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void changedPasswordTakesEffectAtTheNextLogin() throws Exception {
        // The password entry in settings needs a logged-in user, so the test logs in through the
        // user centre first.
        View centre = userCentre();
        typeLogin(loginPage(centre), "100000007", "secret77");
        waitFor(AccountUtil::isLoggedIn);

        centre.findViewById(R.id.setting_block).performClick();
        Activity settings = next();
        settings.findViewById(R.id.password_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings activity hosts the password page as its current fragment; getWebView
        // exposes that page's WebViewEx.
        ChangePasswordFragment page = (ChangePasswordFragment) ((BaseActivity) settings).getCurrentFragment();
        WebViewEx web = ChangePasswordFragment.getWebView(page);
        String url = web.getOriginalURL();
        // On failure the assert message shows the address the page actually loaded.
        assertTrue(url, url.startsWith(server.baseUrl() + "/account/page"));

        // The test fetches the page the way the engine would, with the client info as the POST
        // body.
        String html = post(url, RequestUrlBuilder.buildClientInfo(settings));
        WebView core = (WebView) web.getCoreView();
        // These replay the engine's callbacks: started, progress 0, then finished. The idle calls
        // between them let the UI work they post run, after which the state view must show
        // content.
        shadowOf(core).getWebViewClient().onPageStarted(core, url, null);
        shadowOf(core).getWebChromeClient().onProgressChanged(core, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(core).getWebViewClient().onPageFinished(core, url);
        shadowOf(Looper.getMainLooper()).idle();
        NGStateView state = (NGStateView) settings.findViewById(R.id.state_view_forum);
        assertEquals(NGStateView.ContentState.CONTENT, state.getState());
        // The first action attribute holds a path relative to the server, so it is appended to
        // baseUrl.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        String target = server.baseUrl() + action.group(1);
        // A wrong old password is refused with the message in state.msg; the correct one returns
        // state.code 1 and changes the stored password.
        JSONObject refused = new JSONObject(post(target, form("100000007", "wrong77", "newpass88")));
        assertEquals("原密码错误", refused.getJSONObject("state").getString("msg"));
        JSONObject changed = new JSONObject(post(target, form("100000007", "secret77", "newpass88")));
        assertEquals(1, changed.getJSONObject("state").getInt("code"));

        // The page's script on success: prompt('{"method":"finishChangePassword"}'); the page reloads.
        Matcher call = Pattern.compile("prompt\\('(.*?)'\\)").matcher(html);
        assertTrue(call.find());
        // JsPromptResult needs a receiver; this one is empty because the test does not read the
        // result.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        // true means the client took the prompt. The bridge's handling of finishChangePassword
        // then puts the state view back to LOADING as the page reloads.
        assertTrue(shadowOf(core).getWebChromeClient().onJsPrompt(core, url, call.group(1), "", result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.LOADING, state.getState());

        // Back to the settings to log out, then log in again from the user centre.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.logout_layout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // An empty sessions table shows that the logout also ended the session on the server, not
        // only on the device.
        waitFor(() -> server.store().all("sessions").isEmpty());
        assertFalse(AccountUtil.isLoggedIn());

        // The old password is now refused with the wrong-password toast. The same login activity
        // stays open and takes the new password.
        Activity login = openLogin(centre);
        typeLogin(login, "100000007", "secret77");
        waitFor(() -> "密码错误，请重新输入".equals(latestToast()));
        typeLogin(login, "100000007", "newpass88");
        waitFor(AccountUtil::isLoggedIn);
        assertEquals(100000007, AccountUtil.getUcid());
    }

    /** The find-password page the screen opened: its address and the page the stand-in serves there. */
    private void openedPage(Activity screen) throws Exception {
        // The fragment may attach after the click, so the test waits for it.
        waitFor(() -> ((BaseActivity) screen).getCurrentFragment() instanceof ChangePasswordFragment);
        WebViewEx web = ChangePasswordFragment.getWebView((ChangePasswordFragment) ((BaseActivity) screen).getCurrentFragment());
        String url = web.getOriginalURL();
        // The target query carries account/findPassword with its slash encoded as %2F.
        assertEquals(server.baseUrl() + "/account/page?target=account%2FfindPassword", url);
        String html = post(url, RequestUrlBuilder.buildClientInfo(screen));
        // The page title is what identifies the find-password page.
        assertTrue(html, html.contains("<title>找回密码</title>"));
    }

    @Test
    public void loginPageOpensTheFindPasswordPageWhosePasswordLogsIn() throws Exception {
        Activity login = loginPage(userCentre());
        login.findViewById(R.id.forget_passwd_layout).performClick();
        Activity page = next();
        openedPage(page);

        // The server keeps the issued code in sms_codes under the phone, where the test reads it.
        JSONObject sent = new JSONObject(post(server.baseUrl() + "/account/findPassword/sendSmsCode", "phone=13800000007"));
        assertEquals(1, sent.getJSONObject("state").getInt("code"));
        String code = server.store().find("sms_codes", "phone", "13800000007").getString("code");
        // A made-up code is refused with the SMS-code message, and the password is left unchanged.
        JSONObject refused = new JSONObject(post(server.baseUrl() + "/account/findPassword",
                "phone=13800000007&smsCode=000000x&newPassword=newpass88"));
        assertEquals("短信验证码错误", refused.getJSONObject("state").getString("msg"));
        JSONObject reset = new JSONObject(post(server.baseUrl() + "/account/findPassword",
                "phone=13800000007&smsCode=" + code + "&newPassword=newpass88"));
        assertEquals(1, reset.getJSONObject("state").getInt("code"));

        // Closing the find-password page returns to the login activity still open under it, where
        // the new password logs in.
        page.onBackPressed();
        typeLogin(login, "100000007", "newpass88");
        waitFor(AccountUtil::isLoggedIn);
        assertEquals(100000007, AccountUtil.getUcid());
    }

    @Test
    public void loginDialogOpensTheFindPasswordPage() throws Exception {
        // A WebViewEx on the home activity gets the bridge's login call, as a web page asking for
        // a login would send it.
        WebViewEx web = new WebViewEx(HomeTabsTest.startHome());
        JsBridge.handleJsPrompt(web, "{\"method\":\"login\",\"params\":{\"callbackId\":\"cb1\"}}");
        Activity dialog = next();
        dialog.findViewById(R.id.btn_go_bottom_left).performClick();
        // The bottom-left button may show the UCID form inside the dialog activity or start a new
        // activity, so the wait accepts either. The next two lines choose the activity that shows
        // tv_forget_pwd.
        waitFor(() -> dialog.findViewById(R.id.tv_forget_pwd) != null
                || shadowOf(dialog.getApplication()).peekNextStartedActivity() != null);
        Activity ucid = dialog.findViewById(R.id.tv_forget_pwd) != null ? dialog : next();
        ucid.findViewById(R.id.tv_forget_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forgot-password click may also start a new activity or change the fragment in place;
        // peekNextStartedActivity tells which.
        Activity page = shadowOf(ucid.getApplication()).peekNextStartedActivity() != null ? next() : ucid;
        openedPage(page);
    }
}
