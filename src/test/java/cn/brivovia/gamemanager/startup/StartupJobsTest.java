package cn.brivovia.gamemanager.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.ChatJobsTest;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AccountUtil;
import unnamed.ChatDataHub;

/**
 * The parts the app's start runs (AppInitializer's start-up states), each seen from the program's
 * start by a signed-in user: the IM state pulls when the app comes back to the front, so a message
 * sent meanwhile shows in the open chat; the SNS state hears the fans pushes, so a new fan shows on
 * the IM home's fans entry; the IM start loads the user's follow list, so the chat settings of a
 * followed friend show the sticky and do-not-disturb rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupJobsTest {
    private BackendServer server;
    private ActivityController<? extends Activity> front;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // The app goes away: its last activity stops (the next test's app starts in the foreground).
        front.pause().stop().destroy();
        ChatDataHub.close();
        AccountUtil.clearSession();
        server.stop();
    }

    /** The signed-in user of an earlier start, and the users the test's people are. */
    private void signedIn(long ucid, long... others) throws Exception {
        for (long user : others) {
            server.store().add("sns_users", new JSONObject().put("ucid", user).put("userName", "玩家" + user));
        }
        server.store().add("sns_users", new JSONObject().put("ucid", ucid).put("userName", "玩家" + ucid));
        ChatJobsTest.signIn(server, ucid);
    }

    /** Another user's client, signed in at the stand-in, calling it. */
    public static void asOtherUser(BackendServer server, long ucid, String path, JSONObject data) throws Exception {
        if (server.store().find("sessions", "sid", "sid-" + ucid) == null) {
            server.store().add("sessions", new JSONObject().put("sid", "sid-" + ucid).put("ucid", ucid));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("client", new JSONObject().put("ucid", ucid).put("sid", "sid-" + ucid)).put("data", data).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** The program's start: the launcher, then the home it opens, in front. */
    private Activity start() {
        front = Robolectric.buildActivity(MainActivity.class).setup();
        return next();
    }

    /** The activity the last step started comes to the front; the one it covers is stopped, as the system does. */
    private Activity next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return front.get();
        }
        if (front != null) {
            front.pause().stop();
        }
        try {
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return front.get();
    }

    /** The chat with that user, opened as a user's home page opens it (im_chat_enter_chat). */
    private Activity chatWith(long ucid) {
        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", ucid);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        return next();
    }

    /** Saves the activity's screen as target/NAME.png (320x470, as ProgramStart draws it). */
    public static void picture(Activity activity, String name) throws Exception {
        picture(activity.getWindow().getDecorView(), name);
    }

    /** Saves a window's view (a popup's) as target/NAME.png. */
    public static void picture(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void messageSentMeanwhileShowsInTheOpenChat() throws Exception {
        signedIn(100, 200);
        start();
        Activity chat = chatWith(200);
        ListView list = (ListView) chat.findViewById(R.id.im_chat_list);
        assertEquals(0, list.getAdapter().getCount());

        // The user switches to another app; meanwhile the IM server restarts (the app's connection
        // is lost) and the message comes. The user comes back to the chat.
        front.pause().stop();
        server.stop();
        server = BackendServer.start();
        asOtherUser(server, 200, "/im/message/send", new JSONObject().put("bizType", 1).put("targetId", 100)
                .put("contentType", 1).put("content", "晚上组队吗"));
        front.restart().resume();
        HomeTabsTest.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("晚上组队吗", ((ChatMessage) list.getAdapter().getItem(0)).getContent());
        picture(chat, "startup-chat");
    }

    @Test
    public void newFanShowsOnTheFansEntry() throws Exception {
        signedIn(300, 400);
        asOtherUser(server, 400, "/api/relation.follow.add", new JSONObject().put("targetUcid", 300));
        start();
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        Activity im = next();
        HomeTabsTest.waitFor(() -> im.findViewById(R.id.badge_dot).getVisibility() == View.VISIBLE);
        im.findViewById(R.id.tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = (TextView) im.findViewById(R.id.fans_entry).findViewById(R.id.item_unread_num);
        HomeTabsTest.waitFor(() -> badge.isShown());
        assertEquals("1", badge.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picture(im, "startup-fans");
    }

    @Test
    public void followedFriendShowsTheStickyAndDisturbRows() throws Exception {
        signedIn(500, 600);
        server.store().add("sns_follows", new JSONObject().put("ucid", 500).put("targetUcid", 600));
        start();
        Activity chat = chatWith(600);
        TextView title = (TextView) chat.findViewById(R.id.header_title);
        HomeTabsTest.waitFor(() -> "玩家600".contentEquals(title.getText()));
        // The follow list loads after the start, while the user reads the chat (as the settings page asks it).
        Bundle friend = new Bundle();
        friend.putLong("targetUcid", 600);
        HomeTabsTest.waitFor(() -> FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("sns_relationship_check_follow", friend).getBoolean("result"));
        title.performClick();
        Activity settings = next();
        View sticky = settings.findViewById(R.id.im_friend_detail_sticky_row);
        assertNotNull(sticky);
        assertEquals(View.VISIBLE, sticky.getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.im_friend_detail_disturb_row).getVisibility());
        picture(settings, "startup-friend-detail");
    }

    @Test
    public void networkComingBackReloadsTheDiscoveryTab() throws Exception {
        Activity home = start();
        home.findViewById(R.id.tab_btn_discovery).performClick();
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(home.getWindow().getDecorView(), "公会"));
        JSONObject forum = new JSONObject(server.store().find("discovery_items", "code", "gh").toString());
        forum.remove("id");
        server.store().add("discovery_items", forum.put("code", "lt").put("name", "论坛广场").put("url", "native:///forum/index.html?pagetype=forum_index"));

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HomeTabsTest.shows(home.getWindow().getDecorView(), "论坛广场"));
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(home.getWindow().getDecorView(), "论坛广场"));
        picture(home, "startup-network");
    }
}
