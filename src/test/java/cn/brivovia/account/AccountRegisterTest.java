package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginTest.latestToast;
import static cn.brivovia.account.AccountLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.component.browser.WebViewEx;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;

/**
 * Register by UCID: on a device where an account logged in before, the login page leads to the
 * register page, which asks the stand-in for a new UCID with the chosen password; the success page
 * shows it, links the licence page and logs in with it; a too short password gets the code's hint.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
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

    @Test
    public void ucidRegisterEndsOnTheSuccessPageAndLogsIn() throws Exception {
        // An account logged in on this device before (its first login: the one-key page's other
        // ways lead to the UCID login); the login page's left button then registers a UCID.
        server.store().add("accounts", new JSONObject().put("ucid", 100000001).put("name", "100000001")
                .put("phone", "").put("password", "secret11").put("nickname", "before").put("token", "token11"));
        View centre = AccountLoginPagesTest.userCentre();
        Activity first = AccountLoginPagesTest.openLogin(centre);
        first.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountLoginPagesTest.typeLogin(first, "100000001", "secret11");
        waitFor(AccountUtil::isLoggedIn);
        AccountLoginPagesTest.logout(centre);

        Activity activity = AccountLoginPagesTest.openLogin(centre);
        activity.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText password = (EditText) activity.findViewById(R.id.register_password_edit);
        password.setText("abc");
        activity.findViewById(R.id.register_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码要求6~20位之间", latestToast());

        password.setText("newpass99");
        activity.findViewById(R.id.register_button).performClick();
        waitFor(() -> activity.findViewById(R.id.ucid_text) != null);
        List<JSONObject> accounts = server.store().all("accounts");
        assertEquals(2, accounts.size());
        String ucid = accounts.get(1).optString("ucid");
        assertEquals(ucid, ((EditText) activity.findViewById(R.id.ucid_text)).getText().toString());

        // The terms the success page links: the licence page shows the bundled terms.
        activity.findViewById(R.id.protocol_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewEx licence = (WebViewEx) findWebView(activity.getWindow().getDecorView());
        String terms = shadowOf((android.webkit.WebView) licence.getCoreView()).getLastLoadedUrl();
        assertEquals("file:///android_asset/ucgamesdk/tk.html", terms);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.auto_login_button).performClick();
        waitFor(AccountUtil::isLoggedIn);
        assertEquals(Integer.parseInt(ucid), AccountUtil.getUcid());
        assertFalse(AccountUtil.getSid().isEmpty());
    }

    private static View findWebView(View view) {
        if (view instanceof WebViewEx && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
