/*
 * Exercises the floating windows that FloatWindowService shows over a game. The service is built
 * with Robolectric and told that a configured game is in front. Its windows are then reached
 * through service.windowContext, keyed by the hash code of each window class. Another user first
 * puts a message on the local BackendServer; user 400 then opens the floating chat list and either
 * reads what arrived or sends a reply, whose delivery is checked in the server's inbox. tearDown
 * closes the chat hub, clears the session and stops the server, so tests share nothing.
 */
package cn.brivovia.im.biz.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.startup.StartupJobsTest;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;
import unnamed.AttachedWindow;
import unnamed.ChatDataHub;
import unnamed.ChatListWindow;
import unnamed.ChatWindow;
import unnamed.FloatMenuWindow;
import unnamed.GroupListWindow;
import unnamed.NavigateWindow;

/**
 * Over a game, a conversation tapped in the floating chat list opens its chat window, which shows
 * the message held for the user; a reply typed there reaches the other side at the IM stand-in.
 * The friends page's group entry lists the user's groups, and a group's chat opens from there.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatChatWindowTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        ChatDataHub.close();
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Polls every 10 ms for up to 60 s, idling the main looper each round, and idles once more
     * after the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The floating icon over a game, its chat entry tapped: the chat list window, loaded. */
    private FloatWindowService openChatList(long groupId) throws Exception {
        // Makes user 400 a member, with role type 3, of the given group; the voice tests pass 0,
        // where no group has been created.
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 400).put("roleType", 3));
        ChatJobsTest.signIn(server, 400);
        // A configuration for game 12 and its package, with a single menu entry of type 4, so the
        // menu built from it has that entry as its only child.
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "聊天").put("type", 4))));
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        // The action and extras name the same game id and package as the configuration, so the
        // service treats that game as running.
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        // Attached windows are looked up by the hash code of their window class.
        View icon = service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point 50 ms apart; the test then waits for the menu window
        // that this tap opens.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        // The menu's first child is the chat entry from the single-item configuration.
        service.windowContext.getWindow(FloatMenuWindow.class).container.getChildAt(0).performClick();
        waitFor(() -> service.windowContext.containsWindow(ChatListWindow.class));
        return service;
    }

    /** The chat list's first conversation, tapped: the floating chat's messages, once drawn. */
    private static ListView openFirstChat(FloatWindowService service) throws Exception {
        // The conversation list inside the chat list window; its adapter may still be null until
        // it loads.
        ListView list = (ListView) service.windowContext.getAttachedWindow(ChatListWindow.class.hashCode()).findViewById(R.id.conversation_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> service.windowContext.containsWindow(ChatWindow.class));
        ListView messages = (ListView) service.windowContext.getAttachedWindow(ChatWindow.class.hashCode()).findViewById(R.id.im_chat_list);
        // Waits for drawn children rather than the adapter count, because callers read rows
        // through getChildAt.
        waitFor(() -> messages.getChildCount() > 0);
        return messages;
    }

    @Test
    public void replyFromTheFloatingChatReachesTheSender() throws Exception {
        MessageInfo message = new MessageInfo();
        message.setBizType(1);
        message.setTargetId(400);
        message.setContentType(1);
        message.setContent("在吗");
        ChatJobsTest.signIn(server, 300);
        // User 300 sends a single-chat message to 400 through its own hub, which is closed once
        // the message is delivered so that 400's sign-in starts fresh.
        ChatDataHub.open(RuntimeEnvironment.getApplication(), 300).sendMessage(message, null);
        waitFor(() -> server.store().find("im_inbox", "to", 400) != null);
        ChatDataHub.close();
        // The group gives openChatList a real id under which to add 400 as a member.
        JSONObject group = new JSONObject().put("groupName", "开黑群").put("ownerId", 300);
        server.store().add("im_groups", group);
        FloatWindowService service = openChatList(group.getLong("id"));
        ListView list = (ListView) service.windowContext.getAttachedWindow(ChatListWindow.class.hashCode()).findViewById(R.id.conversation_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> service.windowContext.containsWindow(ChatWindow.class));
        AttachedWindow chat = service.windowContext.getAttachedWindow(ChatWindow.class.hashCode());
        ListView messages = (ListView) chat.findViewById(R.id.im_chat_list);
        // Messages load after the window opens, so the adapter is polled before the first item is
        // read.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        assertEquals("在吗", ((ChatMessage) messages.getAdapter().getItem(0)).getContent());

        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("在的");
        chat.findViewById(R.id.im_chat_send).performClick();
        // The reply typed in the floating chat must land in sender 300's inbox with the same text.
        waitFor(() -> server.store().find("im_inbox", "to", 300) != null);
        assertEquals("在的", server.store().find("im_inbox", "to", 300).optString("content"));
    }

    /** The friends page's group entry opens the user's groups; a group tapped opens its chat, whose message reaches the group. */
    @Test
    public void groupChatOpensFromTheFloatingGroupList() throws Exception {
        JSONObject group = new JSONObject().put("groupName", "开黑群").put("ownerId", 300);
        server.store().add("im_groups", group);
        // 300 joins as role type 1, and openChatList then adds 400, so the group has the two
        // members.
        server.store().add("im_group_members", new JSONObject().put("groupId", group.getLong("id")).put("ucid", 300).put("roleType", 1));
        FloatWindowService service = openChatList(group.getLong("id"));
        service.windowContext.getAttachedWindow(ChatListWindow.class.hashCode()).findViewById(R.id.im_group).performClick();
        waitFor(() -> service.windowContext.containsWindow(GroupListWindow.class));
        ListView groups = (ListView) service.windowContext.getAttachedWindow(GroupListWindow.class.hashCode()).findViewById(R.id.group_listview);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        // Exactly one group must be listed, the one 400 was added to.
        assertEquals(1, groups.getAdapter().getCount());
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        waitFor(() -> service.windowContext.containsWindow(ChatWindow.class));
        AttachedWindow chat = service.windowContext.getAttachedWindow(ChatWindow.class.hashCode());
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("今晚开黑");
        chat.findViewById(R.id.im_chat_send).performClick();
        // A message sent in the group's floating chat must be delivered to the other member's
        // inbox.
        waitFor(() -> server.store().find("im_inbox", "to", 300) != null);
        assertEquals("今晚开黑", server.store().find("im_inbox", "to", 300).optString("content"));
    }

    /** A voice message from another user shows in the floating chat as a bubble that reads 语音. */
    @Test
    public void receivedVoiceShowsItsWordInTheFloatingChat() throws Exception {
        // User 300 posts to the send endpoint directly; the content is a JSON string with an
        // uploaded url and a duration of 2.
        StartupJobsTest.asOtherUser(server, 300, "/im/message/send", new JSONObject().put("bizType", 1).put("targetId", 400)
                .put("contentType", 2).put("content", new JSONObject().put("url", server.baseUrl() + "/uploads/1.amr").put("duration", 2).toString()));
        ListView messages = openFirstChat(openChatList(0));
        // The first drawn row's voice button must carry the voice label text.
        assertEquals("语音", ((TextView) messages.getChildAt(0).findViewById(R.id.voice_button)).getText().toString());
    }

    /** A received voice played on the chat page shows played (no unread dot) when the floating chat shows the conversation. */
    @Test
    public void voicePlayedOnTheChatPageShowsPlayedInTheFloatingChat() throws Exception {
        StartupJobsTest.asOtherUser(server, 300, "/im/message/send", new JSONObject().put("bizType", 1).put("targetId", 400)
                .put("contentType", 2).put("content", new JSONObject().put("url", server.baseUrl() + "/uploads/1.amr").put("duration", 2).toString()));
        ChatJobsTest.signIn(server, 400);
        // 400 first opens the ordinary chat page with 300 and taps the voice row's container
        // there.
        ListView page = (ListView) ChatJobsTest.chatWith(300).findViewById(R.id.im_chat_list);
        waitFor(() -> page.getAdapter().getCount() > 0);
        page.getAdapter().getView(0, null, page).findViewById(R.id.voice_container).performClick();
        ListView messages = openFirstChat(openChatList(0));
        // The floating chat's first row must then hide its unread dot entirely (GONE), not merely
        // make it invisible.
        assertEquals(View.GONE, messages.getChildAt(0).findViewById(R.id.unread_dot).getVisibility());
    }
}
