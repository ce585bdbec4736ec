/*
 * Tests phone binding for a logged-in account without a phone, against a local BackendServer
 * seeded with two accounts. 100000008 has no phone and logs in during setUp through
 * RequestDispatcher; 100000009 already holds 13900000009. Each test opens the bind activity
 * through the account check dialog (verify), drives its views, and checks the outcome in the
 * server's store: the accounts' phones, sms_codes entries with their send time, and captchas
 * stored under a ticket key. The SMS tests take the issued code from the store. The one-key tests
 * set the SIM number on Robolectric's TelephonyManager shadow before they open the pages.
 */
package cn.brivovia.account;

import static cn.brivovia.account.AccountLoginPagesTest.next;
import static cn.brivovia.account.AccountLoginPagesTest.waitFor;
import static cn.brivovia.account.AccountLoginTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.AccountApiResponse;
import unnamed.AsyncRequestListener;
import unnamed.ConfirmDialog;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;

/**
 * Bind a phone: a gift that needs a verified account opens the account check dialog; its "verify"
 * opens the bind pages for a user without a phone. The bind by SMS code takes the code the
 * stand-in issued; a phone that another account holds asks first (the confirm dialog). With the
 * SIM's number readable the one-key bind binds that number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPhoneBindTest {
    /**
     * A new server is started in setUp for each test and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The session and cached account are cleared before the server starts, so the login below
        // is the only one in effect.
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
        // This account binds in every test; its phone stays "" until a bind succeeds.
        server.store().add("accounts", new JSONObject().put("ucid", 100000008).put("name", "100000008")
                .put("phone", "").put("password", "secret88").put("nickname", "binder").put("token", "token88"));
        // This account holds the phone that the bind tests take over; after a takeover its phone
        // reads "".
        server.store().add("accounts", new JSONObject().put("ucid", 100000009).put("name", "100000009")
                .put("phone", "13900000009").put("password", "secret99").put("nickname", "holder").put("token", "token99"));
        // A one-element array lets the anonymous listener hand the response back, and waitFor
        // polls it until set.
        AccountApiResponse[] answer = new AccountApiResponse[1];
        GameRequest request = new GameRequest();
        request.account = "100000008";
        request.password = "secret88";
        // The login goes through the request layer rather than the login pages. The two will*
        // hooks are left empty.
        RequestDispatcher.sendGameRequest(request, new AsyncRequestListener<AccountApiResponse, GameRequest>() {
            @Override
            public void callback(AccountApiResponse data, GameRequest load) {
                answer[0] = data;
            }

            @Override
            public void willCallback() {
            }

            @Override
            public void willRequest() {
            }
        });
        waitFor(() -> answer[0] != null);
        // The bind pages assume a logged-in user, so setUp fails here if the login did not take.
        assertTrue(AccountUtil.isLoggedIn());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The gift page's server asks for a verified account: the check dialog, then "verify". */
    private Activity verify() throws Exception {
        // The first next() takes the activity the bridge call starts. Confirming its dialog starts
        // the bind activity, which the second next() returns.
        BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
        next();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        return next();
    }

    private String phoneOf(int ucid) {
        // This reads the phone as the server stored it; optString gives "" for an account whose
        // phone is empty.
        return server.store().find("accounts", "ucid", ucid).optString("phone");
    }

    @Test
    public void phoneOfAnotherAccountBindsAfterTheConfirmWithTheIssuedCode() throws Exception {
        Activity bind = verify();
        EditText phone = (EditText) bind.findViewById(R.id.bind_phone_input);
        // An empty number is refused on the device with a toast, before any request is sent.
        phone.setText("");
        bind.findViewById(R.id.bind_submit_button).performClick();
        assertEquals("请输入正确的手机号码", latestToast());

        phone.setText("13900000009");
        bind.findViewById(R.id.bind_submit_button).performClick();
        // A phone held by another account opens a confirm that names the holder's UCID and
        // nickname.
        waitFor(() -> bind.findViewById(R.id.text_phone_bind_confirm) != null);
        String asked = ((TextView) bind.findViewById(R.id.text_phone_bind_confirm)).getText().toString();
        assertTrue(asked, asked.contains("100000009") && asked.contains("(holder)"));
        // "Cancel" the giving up: bind it anyway.
        bind.findViewById(R.id.btn_cancel_bottom).performClick();
        // After "cancel" the server issues a code and the page moves on to code entry; the test
        // waits for both.
        waitFor(() -> server.store().find("sms_codes", "phone", "13900000009") != null
                && bind.findViewById(R.id.sms_code_input) != null);
        String code = server.store().find("sms_codes", "phone", "13900000009").optString("code");

        EditText codeInput = (EditText) bind.findViewById(R.id.sms_code_input);
        // The wrong code always differs from the issued one: if 123456 was issued, 000000 is
        // typed, and if 000000 was issued, 111111 is typed.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.send_code_button).performClick();
        // A refused code clears the input, and the binder still has no phone.
        waitFor(() -> codeInput.getText().length() == 0);
        assertEquals("", phoneOf(100000008));

        codeInput.setText(code);
        bind.findViewById(R.id.send_code_button).performClick();
        // The right code finishes the activity, moves the phone from holder to binder and marks
        // the session's phone as verified.
        waitFor(bind::isFinishing);
        assertEquals("13900000009", phoneOf(100000008));
        assertEquals("", phoneOf(100000009));
        assertTrue(AccountSession.isPhoneVerified());
    }

    /** The bind page on top: submits the phone and, asked about its holder, binds it anyway. */
    private static void bindAnyway(Activity bind) throws Exception {
        // Going through the current fragment's view clicks the submit button of the page on top,
        // not one still in the back stack.
        View page = ((BaseActivity) bind).getCurrentFragment().getView();
        page.findViewById(R.id.bind_submit_button).performClick();
        waitFor(() -> bind.findViewById(R.id.text_phone_bind_confirm) != null);
        bind.findViewById(R.id.btn_cancel_bottom).performClick();
    }

    private static void backTo(BaseActivity host, Fragment page) {
        // Back is pressed and the looper idled until the given fragment is current again.
        while (host.getCurrentFragment() != page) {
            host.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void secondCodeWithinAMinuteIsSentWithTheCaptchaOfItsTicket() throws Exception {
        Activity bind = verify();
        BaseActivity host = (BaseActivity) bind;
        // The bind page is kept so the test can return to it and reach its captcha views later.
        Fragment bindPage = host.getCurrentFragment();
        ((EditText) bind.findViewById(R.id.bind_phone_input)).setText("13900000009");
        bindAnyway(bind);
        waitFor(() -> host.getCurrentFragment() != bindPage && server.store().find("sms_codes", "phone", "13900000009") != null);
        // The first code's send time is the baseline for the two checks that follow.
        long first = server.store().find("sms_codes", "phone", "13900000009").optLong("time");

        // Back on the bind page, the same phone again: the stand-in asks for a captcha (13).
        backTo(host, bindPage);
        bindAnyway(bind);
        // The server stores the captcha under the session id joined with #smscodelogin, so the
        // test reads it by that key.
        String ticket = AccountUtil.getSid() + "#smscodelogin";
        View captcha = bindPage.getView().findViewById(R.id.captcha_layout);
        // A second request for the same phone soon after the first gets a captcha demand. The
        // captcha layout shows, and the unchanged time proves that no code was sent.
        waitFor(() -> server.store().find("captchas", "key", ticket) != null && captcha.getVisibility() == View.VISIBLE);
        assertEquals(first, server.store().find("sms_codes", "phone", "13900000009").optLong("time"));

        // The captcha typed on the bind page goes with the ticket its loader got: a new code is sent.
        backTo(host, bindPage);
        ((EditText) captcha.findViewById(R.id.captcha_edit)).setText(server.store().find("captchas", "key", ticket).optString("code"));
        // With the captcha typed, the same submit now sends a new code, so its stored time passes
        // the first.
        bindAnyway(bind);
        waitFor(() -> server.store().find("sms_codes", "phone", "13900000009").optLong("time") > first);
    }

    @Test
    public void oneKeyBindBindsTheSimsNumber() throws Exception {
        // The one-key bind reads the SIM's line number, set here on the shadow.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13700000008");
        Activity bind = verify();
        // With a free number the one-key bind needs no confirm and finishes at once.
        bind.findViewById(R.id.onekey_bind_button).performClick();
        waitFor(bind::isFinishing);
        assertEquals("13700000008", phoneOf(100000008));
        assertTrue(AccountSession.isPhoneVerified());
    }

    @Test
    public void oneKeyBindOfANumberAnotherAccountHoldsAsksToTakeItOver() throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13900000009");
        Activity bind = verify();
        bind.findViewById(R.id.onekey_bind_button).performClick();
        // A number held by another account asks first. Until the choice is made, the holder keeps
        // the phone.
        waitFor(() -> bind.findViewById(R.id.text_phone_bind_confirm) != null);
        String asked = ((TextView) bind.findViewById(R.id.text_phone_bind_confirm)).getText().toString();
        assertTrue(asked, asked.contains("100000009") && asked.contains("(holder)"));
        assertEquals("13900000009", phoneOf(100000009));

        // "Cancel" the giving up: take the number over.
        bind.findViewById(R.id.btn_cancel_bottom).performClick();
        // "Cancel" on the confirm takes the number over: the binder gets it and the holder's phone
        // becomes "".
        waitFor(bind::isFinishing);
        assertEquals("13900000009", phoneOf(100000008));
        assertEquals("", phoneOf(100000009));
    }
}
