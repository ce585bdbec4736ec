/*
 * Signs a user in from the user centre, then checks what the centre shows and how its check-in
 * button behaves against data in BackendServer. setUp clears cached account state in AccountUtil,
 * AccountSession and AccountManager before starting the server. It then stores an account and a
 * social profile with 30 coins and level 3 under the same UCID. signInFromTheUserCentre sets the
 * home field that text reads from, so each test calls it first. The check-in tests compare the
 * shown texts and the server's user_checkins records after a click.
 */
package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;

/**
 * The user centre of a user who signs in from it: it shows the user's coins, check-in and level
 * from the stand-in; a check-in there gives the day's coins (the reward toast) and the button
 * turns to "taken"; a check-in the server already has for today is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterCheckInTest {
    /**
     * The one id that ties the account, the social profile and the check-in lookups together; it
     * is also typed into the login form as the user name.
     */
    private static final long UCID = 100000021;
    private BackendServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Cleared before the server starts, so a user signed in by an earlier test in the same
        // process is not restored.
        AccountUtil.clearSession();
        AccountSession.clearSession();
        AccountManager.getInstance().clearCache();
        server = BackendServer.start();
        server.store().add("accounts", new JSONObject().put("ucid", UCID).put("name", String.valueOf(UCID))
                .put("phone", "13800000021").put("password", "secret21").put("nickname", "签到人").put("token", "t21"));
        // coin 30 is what the sign-in wait looks for, and level 3 becomes the "Lv3" text on the
        // centre.
        server.store().add("sns_users", new JSONObject().put("ucid", UCID).put("userName", "签到人")
                .put("gender", 1).put("coin", 30).put("level", 3));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Needs home to be set by signInFromTheUserCentre first; the view must be a TextView.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Home, the user centre tab, its check-in button: a guest signs in on the login page it opens. */
    private void signInFromTheUserCentre() throws Exception {
        home = HomeTabsTest.startHome();
        home.findViewById(R.id.tab_btn_profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For a guest, the check-in button opens the login page instead of checking in.
        home.findViewById(R.id.checkin_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no login page", next);
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Switches the login page to the form with the user name and password fields filled below.
        login.findViewById(R.id.btn_go_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.username_edit)).setText(String.valueOf(UCID));
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret21");
        login.findViewById(R.id.login_button).performClick();
        // The copper text contains 30 only once the signed-in user's info has loaded, so this wait
        // marks the end of sign-in.
        HomeTabsTest.waitFor(() -> text(R.id.my_copper_text).contains("30"));
    }

    @Test
    public void signedInUserSeesTheirInfoAndChecksIn() throws Exception {
        signInFromTheUserCentre();
        assertEquals("签到人", text(R.id.nickname_text));
        assertEquals("Lv3 · 升级攻略", text(R.id.task_summary_text));
        // The first check-in of a streak offers 10 coins, and the next day's offer of 20 appears
        // after the click.
        assertEquals("今日可领10铜币", text(R.id.checkin_desc_text));
        assertEquals("立即领取", text(R.id.checkin_btn));

        home.findViewById(R.id.checkin_btn).performClick();
        HomeTabsTest.waitFor(() -> "已领取".equals(text(R.id.checkin_btn)));
        Toast reward = ShadowToast.getLatestToast();
        assertEquals("签到成功，获得10铜币", ((TextView) reward.getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals("已连续签到1天，明天签到可得20铜币", ((TextView) reward.getView().findViewById(R.id.text_tips)).getText().toString());
        assertFalse(home.findViewById(R.id.checkin_btn).isEnabled());
        assertEquals("已连续1天领取，明日可领20铜币", text(R.id.checkin_desc_text));
        // 30 stored coins plus the 10-coin reward gives 40.
        assertEquals("我的铜币：40", text(R.id.my_copper_text));
        // Exactly one server record proves the click checked in once.
        assertEquals(1, server.store().findAll("user_checkins", "ucid", UCID).size());
    }

    /** While the check-in is on its way its button stays disabled, so it cannot be tapped twice. */
    @Test
    public void checkInButtonStaysDisabledUntilTheAnswer() throws Exception {
        signInFromTheUserCentre();
        home.findViewById(R.id.checkin_btn).performClick();
        // Read straight after the click, without idling, so the button is already disabled before
        // any answer comes back.
        assertFalse(home.findViewById(R.id.checkin_btn).isEnabled());
        HomeTabsTest.waitFor(() -> "已领取".equals(text(R.id.checkin_btn)));
        assertEquals(1, server.store().findAll("user_checkins", "ucid", UCID).size());
    }

    @Test
    public void checkInTheServerAlreadyHasForTodayIsRefused() throws Exception {
        signInFromTheUserCentre();
        // Checked in on another device after the user centre loaded.
        server.store().add("user_checkins", new JSONObject().put("ucid", UCID).put("day", LocalDate.now().toString()).put("rewardCoin", 10));

        home.findViewById(R.id.checkin_btn).performClick();
        // The refusal is accepted either as a plain toast's text or as the toast_text of a custom
        // toast view.
        HomeTabsTest.waitFor(() -> "今天已经领取过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast())
                || toastText("今天已经领取过了，明天再来吧"));
        // After the refusal the button becomes enabled again, so the user can retry.
        HomeTabsTest.waitFor(() -> home.findViewById(R.id.checkin_btn).isEnabled());
        assertEquals(1, server.store().findAll("user_checkins", "ucid", UCID).size());
        // The coins stay at 30, and the only record is the one the test added.
        assertEquals("我的铜币：30", text(R.id.my_copper_text));
    }

    /**
     * Returns false when there is no toast, when the toast has no custom view, or when that view
     * has no toast_text, instead of throwing.
     */
    private static boolean toastText(String expected) {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_text);
        return text != null && expected.equals(text.getText().toString());
    }
}
