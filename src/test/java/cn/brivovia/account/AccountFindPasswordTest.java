package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginPagesTest.next;
import static cn.brivovia.account.AccountLoginPagesTest.openLogin;
import static cn.brivovia.account.AccountLoginPagesTest.userCentre;
import static cn.brivovia.account.AccountLoginPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import backend.BackendServer;

import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.component.browser.WebViewEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.JsBridge;
import unnamed.RequestUrlBuilder;

/**
 * 忘记密码 on the login page and on the login dialog opens the find-password page at its address,
 * which the stand-in serves: a password set anew there with the SMS code sent to the account's
 * phone logs in. Robolectric's web view runs no engine: the test fetches the page and sends its
 * forms as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFindPasswordTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
        server.store().add("accounts", new JSONObject().put("ucid", 100000007).put("name", "100000007")
                .put("phone", "13800000007").put("password", "secret77").put("nickname", "tester")
                .put("token", "token77"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(text);
        }
        return text.toString(StandardCharsets.UTF_8.name());
    }

    /** The find-password page the screen opened: its address and the page the stand-in serves there. */
    private String openedPage(Activity screen) throws Exception {
        waitFor(() -> ((BaseActivity) screen).getCurrentFragment() instanceof ChangePasswordFragment);
        WebViewEx web = ChangePasswordFragment.getWebView((ChangePasswordFragment) ((BaseActivity) screen).getCurrentFragment());
        String url = web.getOriginalURL();
        assertEquals(server.baseUrl() + "/account/page?target=account%2FfindPassword", url);
        String html = post(url, RequestUrlBuilder.buildClientInfo(screen));
        assertTrue(html, html.contains("<title>找回密码</title>"));
        return url;
    }

    @Test
    public void loginPageOpensTheFindPasswordPageWhosePasswordLogsIn() throws Exception {
        Activity login = openLogin(userCentre());
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.forget_passwd_layout).performClick();
        Activity page = next();
        String url = openedPage(page);

        JSONObject sent = new JSONObject(post(server.baseUrl() + "/account/findPassword/sendSmsCode", "phone=13800000007"));
        assertEquals(1, sent.getJSONObject("state").getInt("code"));
        String code = server.store().find("sms_codes", "phone", "13800000007").getString("code");
        JSONObject refused = new JSONObject(post(server.baseUrl() + "/account/findPassword",
                "phone=13800000007&smsCode=000000x&newPassword=newpass88"));
        assertEquals("短信验证码错误", refused.getJSONObject("state").getString("msg"));
        JSONObject reset = new JSONObject(post(server.baseUrl() + "/account/findPassword",
                "phone=13800000007&smsCode=" + code + "&newPassword=newpass88"));
        assertEquals(1, reset.getJSONObject("state").getInt("code"));
        // The page's script on success tells the bridge, and the page loads again.
        WebView core = (WebView) ChangePasswordFragment.getWebView((ChangePasswordFragment) ((BaseActivity) page).getCurrentFragment()).getCoreView();
        assertTrue(shadowOf(core).getWebChromeClient().onJsPrompt(core, url, "{\"method\":\"finishResetPassword\"}", "",
                new JsPromptResult(r -> { })));
        shadowOf(Looper.getMainLooper()).idle();

        page.onBackPressed();
        AccountLoginPagesTest.typeLogin(login, "100000007", "newpass88");
        waitFor(AccountUtil::isLoggedIn);
        assertEquals(100000007, AccountUtil.getUcid());
    }

    @Test
    public void loginDialogOpensTheFindPasswordPage() throws Exception {
        WebViewEx web = new WebViewEx(HomeTabsTest.startHome());
        JsBridge.handleJsPrompt(web, "{\"method\":\"login\",\"params\":{\"callbackId\":\"cb1\"}}");
        Activity dialog = next();
        dialog.findViewById(R.id.btn_go_bottom_left).performClick();
        waitFor(() -> dialog.findViewById(R.id.tv_forget_pwd) != null
                || shadowOf(dialog.getApplication()).peekNextStartedActivity() != null);
        Activity ucid = dialog.findViewById(R.id.tv_forget_pwd) != null ? dialog : next();
        ucid.findViewById(R.id.tv_forget_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = shadowOf(ucid.getApplication()).peekNextStartedActivity() != null ? next() : ucid;
        openedPage(page);
    }
}
