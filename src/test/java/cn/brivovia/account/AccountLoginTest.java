package cn.brivovia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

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
import org.robolectric.shadows.ShadowToast;

import cn.brivovia.gamemanager.R;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.LoginCallback;
import unnamed.LoginRequest;

/**
 * Login by account and password: a page that needs a login opens the login page, the user types
 * the account and password that were registered at the stand-in server, and the login state
 * reaches the page that asked; a wrong password is refused with the code's message, an empty
 * account name gets the code's hint, and logging out ends the session at the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private BackendServer server;
    private final boolean[] result = new boolean[2];

    @Before
    public void setUp() throws Exception {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        // A fresh install: no account kept on the device from an earlier login.
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
        JSONObject account = new JSONObject();
        account.put("ucid", 100000007);
        account.put("name", "100000007");
        account.put("phone", "13800000007");
        account.put("password", "secret77");
        account.put("nickname", "tester");
        account.put("token", "token77");
        server.store().add("accounts", account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page needs a login: the login page opens in the account activity. */
    private Activity openLoginPage() {
        LoginRequest request = new LoginRequest(1);
        LoginManager.getInstance().login(new LoginCallback(request) {
            @Override
            public void onLoginResult(boolean success, String message, JSONObject data) {
                result[0] = true;
                result[1] = success;
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<BaseAccountActivity> controller =
                Robolectric.buildActivity(BaseAccountActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A first login on this device opens the one-key login; its other ways: the UCID login.
        controller.get().findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void login(Activity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.username_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredUserLogsInAndTheStateReachesThePageThatAsked() throws Exception {
        Activity activity = openLoginPage();
        login(activity, "100000007", "secret77");
        waitFor(() -> result[0]);

        assertTrue(result[1]);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(100000007, AccountUtil.getUcid());
        assertEquals("tester", AccountUtil.getNickname());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheCodesMessage() throws Exception {
        Activity activity = openLoginPage();
        login(activity, "13800000007", "wrong-pass");
        waitFor(() -> "密码错误，请重新输入".equals(latestToast()));

        assertFalse(AccountUtil.isLoggedIn());
        assertEquals("", ((EditText) activity.findViewById(R.id.password_edit)).getText().toString());
    }

    @Test
    public void emptyAccountNameGetsTheHint() throws Exception {
        Activity activity = openLoginPage();
        login(activity, "", "secret77");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入用户名", latestToast());
        assertTrue(server.store().all("sessions").isEmpty());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Activity activity = openLoginPage();
        login(activity, "100000007", "secret77");
        waitFor(() -> result[0]);
        assertEquals(1, server.store().all("sessions").size());

        AccountManager.getInstance().logout();
        waitFor(() -> server.store().all("sessions").isEmpty());

        assertFalse(AccountUtil.isLoggedIn());
        assertEquals("", AccountUtil.getSid());
    }
}
