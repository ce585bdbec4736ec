/*
 * Drives the login requests directly through RequestDispatcher against a BackendServer that each
 * test starts and seeds with one account, then checks response codes and the local login state.
 * Each request carries a listener that writes its response into a shared field. The test then
 * pumps the main looper in waitFor until that field is set, because the response is delivered on
 * other threads. setUp clears both session holders before starting the server, so no earlier login
 * makes isLoggedIn true. The tests also edit the server's store directly to reset failures, read
 * issued SMS codes, or drop sessions.
 */
package cn.brivovia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountStore;
import unnamed.AccountUtil;
import unnamed.AccountApiResponse;
import unnamed.AsyncRequestListener;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;

/**
 * The requests the login pages send (RequestDispatcher), against the stand-in: a wrong password
 * is refused with code 101, the right one logs in and keeps the account on the device; after two
 * wrong passwords the server asks for a captcha (13). The SMS login takes only the code the
 * stand-in issued; the session kept from an earlier run is checked at start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * The server owns a record store that tests read and edit by table name (accounts,
     * login_failures, sessions, sms_codes) to set up or inspect server-side state.
     */
    private BackendServer server;
    /**
     * The listener in send writes this field and waitFor polls it; send resets it to null first so
     * an earlier response is not taken for the new one.
     */
    private AccountApiResponse answer;

    @Before
    public void setUp() throws Exception {
        // Session state lives in both AccountUtil and AccountSession; clearing only one could
        // leave a login from a previous test visible.
        AccountUtil.clearSession();
        AccountSession.clearSession();
        server = BackendServer.start();
        // The seeded account can be matched by its name "100000007" or its phone "13800000007";
        // the tests log in with both.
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

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails with "timed out" once 60000 ms pass; each round runs the main looper's pending
        // tasks, where callbacks land, then sleeps 20 ms so worker threads can progress.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private AccountApiResponse login(String account, String password) throws Exception {
        GameRequest request = new GameRequest();
        request.account = account;
        request.password = password;
        // With saveAccount set, a successful login adds the account to AccountStore's index, which
        // the first test reads back.
        request.saveAccount = true;
        return send(request);
    }

    private AccountApiResponse send(GameRequest request) throws Exception {
        answer = null;
        RequestDispatcher.sendGameRequest(request, new AsyncRequestListener<AccountApiResponse, GameRequest>() {
            @Override
            public void callback(AccountApiResponse data, GameRequest load) {
                answer = data;
            }

            @Override
            public void willCallback() {
            }

            @Override
            public void willRequest() {
            }
        });
        // Blocks until the listener has stored a response; a callback that delivered null would
        // run into the timeout.
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void passwordIsCheckedAndTheCaptchaComesAfterTwoFailures() throws Exception {
        // The server records each refused password; after two of them, even the correct password
        // gets code 13 and no login happens.
        assertEquals(101, login("100000007", "bad-one").code);
        assertEquals(101, login("100000007", "bad-two").code);
        AccountApiResponse third = login("100000007", "secret77");
        assertEquals(13, third.code);
        assertFalse(AccountUtil.isLoggedIn());

        // Deleting this ucid's failure record lifts the captcha demand, so the correct password
        // now logs in, this time by phone number.
        server.store().remove("login_failures", "ucid", "100000007");
        assertTrue(login("13800000007", "secret77").success);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals(100000007, AccountUtil.getUcid());
        // query(null, "") lists the saved accounts; the first entry's id is the phone used to log
        // in, not the account name.
        assertEquals("13800000007", AccountStore.getAccountIndex().query(null, "").get(0).id);

        // logout clears the local state at once, but ending the server session finishes later,
        // hence the wait for an empty sessions table.
        AccountManager.getInstance().logout();
        assertFalse(AccountUtil.isLoggedIn());
        waitFor(() -> server.store().all("sessions").isEmpty());
    }

    @Test
    public void smsLoginTakesOnlyTheIssuedCode() throws Exception {
        // A one-element array lets the anonymous listener assign the response.
        final AccountApiResponse[] sent = new AccountApiResponse[1];
        // Asks for an SMS code for this phone; on success the server keeps the issued code in its
        // sms_codes table.
        RequestDispatcher.sendNamedRequest("13912345678", "", new AsyncRequestListener<AccountApiResponse, Object>() {
            @Override
            public void callback(AccountApiResponse data, Object load) {
                sent[0] = data;
            }

            @Override
            public void willCallback() {
            }

            @Override
            public void willRequest() {
            }
        });
        waitFor(() -> sent[0] != null);
        assertTrue(sent[0].success);
        String code = server.store().find("sms_codes", "phone", "13912345678").optString("code");

        GameRequest request = new GameRequest();
        request.phone = "13912345678";
        // Picks a code that surely differs from the issued one: "000000", or "111111" when
        // "000000" was issued.
        request.smsCode = code.equals("000000") ? "111111" : "000000";
        // Code 137 is the refusal of a wrong SMS code, and the session stays logged out.
        assertEquals(137, send(request).code);
        assertFalse(AccountUtil.isLoggedIn());

        request.smsCode = code;
        assertTrue(send(request).success);
        assertTrue(AccountUtil.isLoggedIn());
        assertEquals("13912345678", AccountUtil.getMobile());
    }

    @Test
    public void keptSessionIsCheckedAtStartUp() throws Exception {
        assertTrue(login("100000007", "secret77").success);
        // As at the next start: the kept session waits for its check (UserSessions.start).
        AccountManager.getInstance().getAccountUtil().loginStatus = AccountUtil.STATUS_LOGINING;
        // With the session from the login above still on the server, this check ends in the
        // logged-in state.
        AccountManager.getInstance().getAccountUtil().checkLoginStatus(true);
        waitFor(AccountUtil::isLoggedIn);

        // The server forgot the session: the next check ends it with code -3.
        server.store().remove("sessions", "ucid", 100000007);
        // The status is set back to logging in so the second check runs the same way, now against
        // a sessions table without this ucid.
        AccountManager.getInstance().getAccountUtil().loginStatus = AccountUtil.STATUS_LOGINING;
        AccountManager.getInstance().getAccountUtil().checkLoginStatus(true);
        // Waits for the check to finish either way, then expects the logged-out state with code -3
        // recorded.
        waitFor(() -> !AccountUtil.isLoggingIn());
        assertFalse(AccountUtil.isLoggedIn());
        assertEquals(-3, AccountManager.getInstance().getAccountUtil().reacquireSidCode);
    }
}
