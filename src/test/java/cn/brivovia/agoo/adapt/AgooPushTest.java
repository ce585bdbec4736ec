/*
 * Feeds push messages through the path a real delivery takes: TaobaoRegister builds the message
 * intent, BrivoViaIntentService handles it, and the main looper is idled so the work it posted
 * runs. push nests the payload: moduleData is a JSON string inside a JSON object naming the
 * module, and that object is itself a string in the "text" field. Operation messages use module OP
 * and chat messages use IM. Tests then read the notifications from the NotificationManager shadow.
 * Chat notifications depend on a saved session and on singleton state, which the muted-group test
 * resets and cleans up.
 */
package cn.brivovia.agoo.adapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import backend.BackendServer;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.startup.StartupJobsTest;
import cn.brivovia.im.biz.block.DisturbBlockManager;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageJobsTest;

import com.taobao.agoo.TaobaoRegister;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.ImNotificationManager;
import unnamed.PushManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start starts the push service (BrivoViaClientApplication -> AgooExecutor cmd 1); a
 * message pushed to the app (an operation message) reaches the push service, its receiver and the
 * push manager, and shows as a notification with its title and text; one without text shows nothing;
 * tapped, it opens the page its url names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgooPushTest {

    /**
     * Each layer is serialised with toString, so the receiver has to parse "text", then read
     * "module" and parse "moduleData" in turn.
     */
    public static String push(String module, JSONObject data) throws Exception {
        return new JSONObject().put("text", new JSONObject().put("module", module)
                .put("moduleData", data.toString()).toString()).toString();
    }

    public static void deliver(Application app, String body) {
        Intent intent = TaobaoRegister.buildMessageIntent(app, "1", body, "agoo");
        // The service is created and its handleIntent called synchronously on the test thread; the
        // idle below then runs what it posted to the main looper.
        Robolectric.buildIntentService(BrivoViaIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessageShowsAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(app, push("OP", new JSONObject().put("title", "新活动").put("content", "今晚八点开服")));
        // This message has a title but no content; it must add no notification, so exactly one
        // shows.
        deliver(app, push("OP", new JSONObject().put("title", "空消息")));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新活动", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚八点开服", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static List<Notification> waitForNotifications(Application app) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 6000 rounds of about 10 ms each until a notification appears, because the
        // chat path posts it from other threads.
        for (int i = 0; shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            assertTrue("timed out", i < 6000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushedChatMessageShowsAsChatNotificationOnlyForSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject chat = new JSONObject().put("type", "1").put("data", new JSONObject().put("senderId", 300)
                .put("senderName", "阿飞").put("content", "来开黑吗").put("msgId", "m1").put("count", 1).toString());
        // No session is saved yet, so this chat message must leave the notification list empty
        // right after delivery.
        deliver(app, push("IM", chat));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());

        // A saved session for ucid 400 signs the user in; finally clears it so later tests start
        // signed out.
        AccountUtil.saveSession(new JSONObject().put("ucid", 400).put("sid", "sid-400").put("nickname", "u400"));
        try {
            // The same chat is sent again with its data string rebuilt using a new msgId, m2.
            deliver(app, push("IM", chat.put("data", new JSONObject(chat.getString("data")).put("msgId", "m2").toString())));
            List<Notification> shown = waitForNotifications(app);
            assertEquals(1, shown.size());
            assertEquals("阿飞", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            assertEquals("来开黑吗", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            AccountUtil.clearSession();
        }
    }

    /** A message of a group the user put on "do not disturb", not mentioning the user, shows nothing; another group's does. */
    @Test
    public void mutedGroupMessageShowsNoNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as in a new process: no chat counted, no batch open, no chat muted (other tests leave them in the singletons)
        for (Class<?> single : new Class<?>[] {ImNotificationManager.class, DisturbBlockManager.class}) {
            // Nulling each static instance makes the next getInstance build a fresh one, with no
            // counts, batches or mutes carried over.
            ReflectionHelpers.setStaticField(single, "instance", null);
        }
        ((Map<?, ?>) ReflectionHelpers.getField(PushManager.InstanceHolder.getInstance(), "listenerMap")).remove("IM");
        PushManager.InstanceHolder.getInstance().start(app);
        AccountUtil.saveSession(new JSONObject().put("ucid", 400).put("sid", "sid-400").put("nickname", "u400"));
        try {
            // Group 500 is set to receive-blocked; group 501 has no setting, so only its message
            // should notify, titled with its group name.
            DisturbBlockManager.updateBlockConfig(DisturbBlockManager.getInstance(app), ChatConstants.ChatType.GroupChat, 500, DisturbBlockManager.RECEIVE_BLOCKED);
            deliver(app, push("IM", new JSONObject().put("type", "2").put("data", new JSONObject().put("groupId", 500)
                    .put("groupName", "开黑群").put("senderId", 300).put("senderName", "阿飞").put("content", "今晚开黑").put("msgId", "g1").toString())));
            deliver(app, push("IM", new JSONObject().put("type", "2").put("data", new JSONObject().put("groupId", 501)
                    .put("groupName", "攻略群").put("senderId", 300).put("senderName", "阿飞").put("content", "副本攻略").put("msgId", "g2").toString())));
            List<Notification> shown = waitForNotifications(app);
            assertEquals(1, shown.size());
            assertEquals("攻略群", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        } finally {
            // the 2 s batch window the shown message opened closes, as it would, before the next test
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Clearing the session and the DisturbBlockManager instance keeps this test's sign-in
            // and mute setting out of other tests.
            AccountUtil.clearSession();
            ReflectionHelpers.setStaticField(DisturbBlockManager.class, "instance", null);
        }
    }

    /** A tapped operation push opens, over the home page, the page its url names: the browser page loading it. */
    @Test
    public void tappedPushOpensItsPage() throws Exception {
        // This test starts its own server because the opened page is loaded from the server's base
        // URL.
        BackendServer server = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://100.84.74.65:9020/pages/recruit.html";
            // The url's host differs from the server's; the assertion below expects the page to
            // load from server.baseUrl() with the same path.
            deliver(app, push("OP", new JSONObject().put("title", "招贤纳士").put("content", "来加入我们").put("url", url)));
            Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0);
            // The notification's PendingIntent is unwrapped to the Intent a tap would send.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            // MainActivity, built with the tap's Intent, starts further activities, which the loop
            // below builds in turn.
            Robolectric.buildActivity(MainActivity.class, tap).setup();
            Fragment page = null;
            // Builds each started activity until none is left, keeping the last non-null current
            // fragment, which is the page the chain ended on.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                BaseActivity host = (BaseActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                page = host.getCurrentFragment() != null ? host.getCurrentFragment() : page;
            }
            assertTrue(String.valueOf(page), page instanceof ForumWebPageFragment);
            // getCoreView yields the underlying WebView, whose shadow records the last URL it was
            // asked to load.
            WebView core = (WebView) ((ForumWebPageFragment) page).webView.getCoreView();
            String loaded = shadowOf(core).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/pages/recruit.html"));
            WebPageJobsTest.load(core);
            shadowOf(Looper.getMainLooper()).idle();
            // After WebPageJobsTest.load and an idle, the page's view must show the given text.
            assertTrue(HomeTabsTest.shows(page.getView(), "加入我们"));
            StartupJobsTest.picture(page.getActivity(), "push-open");
        } finally {
            server.stop();
        }
    }
}
