/*
 * Works the grade centre page's coin reminder switch without a script engine. The test downloads
 * the page's HTML, collects the argument of every prompt('...') call in source order, and passes
 * each argument to the web view's WebChromeClient.onJsPrompt. setUp saves a signed-in session for
 * ucid 10002 before the home starts, and tearDown clears it before stopping the server.
 * Robolectric's alarm manager shows whether the daily check is scheduled, and the notification
 * manager holds the reminder under id 1012.
 */
package cn.brivovia.gamemanager.home.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AccountUtil;

/**
 * The daily coin reminder, switched by the grade centre page (its script's prompt() calls, which
 * the test hands to the web view as its engine would): off drops the daily check, on sets it again,
 * and when it goes off the signed-in user gets the reminder, once that day.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinReminderTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The session is saved before any screen starts, so the home and the grade centre come up
        // already signed in.
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002").put("nickname", "阿木"));
    }

    @After
    public void tearDown() {
        // The session is cleared before the server stops, so the next test starts as a guest.
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * The result's receiver ignores completion; only onJsPrompt's return value is checked, and
     * true means the client took the prompt. The view's current url and an empty default value are
     * passed as a page's prompt would pass them.
     */
    private static void prompt(android.webkit.WebView core, String message) {
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        assertTrue(shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(), message, "", result));
    }

    @Test
    public void gradeCentreTurnsTheDailyReminderOffAndOn() throws Exception {
        HomeTabsTest.startHome();
        UserCenterFragment.openGradeCenter();
        shadowOf(Looper.getMainLooper()).idle();
        // Opened by name: through the launcher, which opens the page's host.
        Activity host = null;
        // Every started intent is built in turn, because setting up one screen can start another;
        // host ends up as the last one. If nothing was started, host stays null and the cast below
        // fails.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            host = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ForumWebPageFragment page = null;
        // If more than one ForumWebPageFragment is present, the last one in the manager's list is
        // used.
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumWebPageFragment) {
                page = (ForumWebPageFragment) f;
            }
        }
        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        String html;
        // The page is fetched again over HTTP from the URL the web view last loaded, because
        // Robolectric's web view does not run the page.
        try (InputStream in = new URL(shadowOf(core).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> calls = new ArrayList<>();
        // The calls are used by their position in the HTML: the first reads the state, the third
        // turns the reminder off and the second turns it on. The non-greedy group ends each
        // argument at the first "')".
        Matcher call = Pattern.compile("prompt\\('(.*?)'\\)").matcher(html);
        while (call.find()) {
            calls.add(call.group(1));
        }

        // Not set yet: the page reads the reminder as on, and the start set the daily check.
        prompt(core, calls.get(0));
        // The page's answer comes back as evaluated JavaScript. String.valueOf turns a not-yet-set
        // null into "null", so the check stays false instead of throwing.
        HomeTabsTest.waitFor(() -> String.valueOf(shadowOf(core).getLastEvaluatedJavascript()).contains("\"coinNotification\":true"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm: the daily check set at start, with nothing scheduled twice.
        assertEquals(1, alarms.getScheduledAlarms().size());

        prompt(core, calls.get(2));
        HomeTabsTest.waitFor(() -> alarms.getScheduledAlarms().isEmpty());

        prompt(core, calls.get(1));
        HomeTabsTest.waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Idling runs the work that the fired alarm posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 1012 it is posted under; the cancel below uses
        // the same id.
        Notification reminder = shadowOf(notifications).getNotification(1012);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.coin_notification_title),
                reminder.extras.getString(Notification.EXTRA_TITLE));

        // The check goes on daily, but a second one the same day shows nothing new.
        notifications.cancel(1012);
        // The alarm is still scheduled after firing, so it can be fired again the same day; the
        // null that follows shows the second run posted nothing.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(1012));
    }
}
