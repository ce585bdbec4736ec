package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import backend.BackendServer;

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
 * Background login at start-up: the session kept from an earlier run is checked with the
 * stand-in (BackgroundLoginHandler, command 4); a valid one logs the user in, one the server no
 * longer knows ends with code -3 and a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBackgroundLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        server = BackendServer.start();
        JSONObject session = new JSONObject();
        session.put("sid", "kept-sid");
        session.put("ucid", 100000009);
        server.store().add("sessions", session);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What an earlier run left: a session in the preferences, read anew as at start-up. */
    private void keepSession(String sid) throws Exception {
        JSONObject data = new JSONObject();
        data.put("ucid", 100000009);
        data.put("sid", sid);
        data.put("nickname", "kept");
        AccountUtil.saveSession(data);
        AccountManager.getInstance().getAccountUtil().loginStatus = AccountUtil.STATUS_LOGINING;
    }

    private void startBackgroundLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 4);
        BackgroundLoginHandler.getInstance().handleBusiness(bundle, null);
    }

    @Test
    public void keptSessionLogsInAtStartUp() throws Exception {
        keepSession("kept-sid");
        assertTrue(AccountUtil.isLoggingIn());
        startBackgroundLogin();
        waitFor(AccountUtil::isLoggedIn);
        assertEquals(100000009, AccountUtil.getUcid());
    }

    @Test
    public void expiredSessionEndsLoggedOut() throws Exception {
        keepSession("expired-sid");
        startBackgroundLogin();
        waitFor(() -> !AccountUtil.isLoggingIn());
        assertFalse(AccountUtil.isLoggedIn());
        assertEquals(-3, AccountManager.getInstance().getAccountUtil().reacquireSidCode);
        assertEquals("", AccountUtil.getSid());
    }
}
