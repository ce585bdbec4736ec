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

import java.util.List;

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
 * Register by UCID: the register page asks the stand-in for a new UCID with the chosen password,
 * the success page shows it and logs in with it; a too short password gets the code's hint.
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
        FrameworkFacade.getInstance().getEnvironment().startFragment(
                "cn.brivovia.account.pages.AccountUcidRegisterFragment", new Bundle());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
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
        assertEquals(1, accounts.size());
        String ucid = accounts.get(0).optString("ucid");
        assertEquals(ucid, ((EditText) activity.findViewById(R.id.ucid_text)).getText().toString());

        activity.findViewById(R.id.auto_login_button).performClick();
        waitFor(AccountUtil::isLoggedIn);
        assertEquals(Integer.parseInt(ucid), AccountUtil.getUcid());
        assertFalse(AccountUtil.getSid().isEmpty());
    }
}
