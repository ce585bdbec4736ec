/*
 * Exercises the floating chat windows end to end. openChatList seeds a two-member group on the
 * backend, signs in as user 300, and sends one message through ChatDataHub. It then switches the
 * saved session to user 400 and opens the chat list from the game icon's menu. The tests read the
 * conversation list's adapter and open the conversation in ChatWindow; tapping an image or an
 * avatar there reaches ImageFloatWindow or FloatDialogWindow. tearDown closes ChatDataHub and
 * clears the saved session, so no signed-in state carries over between tests.
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.im.biz.chat.ChatJobsTest;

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
import unnamed.ImageFloatWindow;
import unnamed.ServiceFactory;
import unnamed.FloatDialogWindow;
import unnamed.FloatMenuWindow;
import unnamed.NavigateWindow;
import unnamed.R;

/**
 * Over a game, the floating icon tapped opens its menu; the chat entry (a group-recommend menu, for
 * a user who has a group) opens the chat list window with the user's conversations from the IM
 * stand-in; back closes the windows again and leaves the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatImWindowTest {
    /**
     * Started before each test; openChatList fills its store with the group, members, inbox
     * messages and config the windows read.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Closing the hub and clearing the session undo what openChatList and the windows left
        // behind, before the server goes away.
        ChatDataHub.close();
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Unlike the icon test's version, this waitFor calls idle() rather than idleFor. It runs only
     * work already due without moving the looper clock, and the 10 ms sleep gives other threads
     * real time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The up's event time is 50 ms after the down's, but both are dispatched at once with no
     * looper time between them.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * User 300's message to user 400 (bizType 1) or to the group of both (2), signed in as 400,
     * over a game whose icon menu has the chat entry.
     */
    private FloatWindowService openChatList(int bizType, int contentType, String content) throws Exception {
        // The store gives the group an id when it is added; getLong("id") reads it back from this
        // same object, so add must run first.
        JSONObject group = new JSONObject().put("groupName", "开黑群").put("groupType", 1).put("ownerId", 300);
        server.store().add("im_groups", group);
        // User 400 joins with roleType 3 and owner 300 with roleType 1, so both are members of the
        // group.
        server.store().add("im_group_members", new JSONObject().put("groupId", group.getLong("id")).put("ucid", 400).put("roleType", 3));
        server.store().add("im_group_members", new JSONObject().put("groupId", group.getLong("id")).put("ucid", 300).put("roleType", 1));
        MessageInfo message = new MessageInfo();
        message.setBizType(bizType);
        // bizType 2 addresses the group by its id; any other value addresses user 400.
        message.setTargetId(bizType == 2 ? group.getLong("id") : 400);
        message.setContentType(contentType);
        message.setContent(content);
        // The message is sent as 300, so 300 must be signed in while ChatDataHub sends it.
        ChatJobsTest.signIn(server, 300);
        ChatDataHub.open(RuntimeEnvironment.getApplication(), 300).sendMessage(message, null);
        // The send has landed once the store holds an im_inbox row addressed to 400.
        waitFor(() -> server.store().find("im_inbox", "to", 400) != null);
        // Closed before the session switches, so the sender's hub is not still open once user 400
        // is signed in.
        ChatDataHub.close();
        // From here on the floating windows run as user 400, the message's recipient.
        AccountUtil.saveSession(new JSONObject().put("ucid", 400).put("sid", "sid-400").put("nickname", "u400"));

        // A single menu entry of type 4, whose name is checked on the menu below.
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "聊天").put("type", 4))));
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        tap(service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode()));
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        ViewGroup menu = service.windowContext.getWindow(FloatMenuWindow.class).container;
        assertEquals("聊天", ((TextView) menu.getChildAt(0)).getText().toString());
        // performClick calls the entry's click listener directly, without touch events.
        menu.getChildAt(0).performClick();
        waitFor(() -> service.windowContext.containsWindow(ChatListWindow.class));
        return service;
    }

    @Test
    public void iconMenuOpensChatListWithConversationsAndBackClosesIt() throws Exception {
        // A one-to-one text message (bizType 1, contentType 1).
        FloatWindowService service = openChatList(1, 1, "在吗");
        AttachedWindow chats = service.windowContext.getAttachedWindow(ChatListWindow.class.hashCode());
        ListView list = (ListView) chats.findViewById(R.id.conversation_list_view);
        // The adapter is set and filled only after the conversations load, so both conditions are
        // waited for.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one conversation, the one with user 300.
        assertEquals(1, list.getAdapter().getCount());
        // getView with no convertView builds a fresh row so its text can be read.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("在吗", ((TextView) item.findViewById(R.id.conv_content)).getText().toString());
        // Back is sent to the menu's window, and it must close the chat list along with the menu.
        service.windowContext.getAttachedWindow(FloatMenuWindow.class.hashCode()).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        assertFalse(service.windowContext.containsWindow(ChatListWindow.class));
        // The chat list's view must also be detached, not merely dropped from the window context.
        assertFalse(chats.isAttachedToWindow());
    }

    /** The chat window of the listed conversation, opened; its last row. */
    private View openChatsLastRow(FloatWindowService service) throws Exception {
        // Opens the first conversation in its ChatWindow and returns a row built from the chat's
        // last adapter position.
        ListView list = (ListView) service.windowContext.getAttachedWindow(ChatListWindow.class.hashCode())
                .findViewById(R.id.conversation_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // performItemClick runs the list's item listener the way a tap on row 0 would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> service.windowContext.containsWindow(ChatWindow.class));
        ListView chat = (ListView) service.windowContext.getAttachedWindow(ChatWindow.class.hashCode()).findViewById(R.id.im_chat_list);
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() > 0);
        // A new row view for the last position, not one from the list's own layout; callers click
        // views inside it.
        return chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
    }

    /** A picture in the chat tapped opens the image window with it; back closes it. */
    @Test
    public void aPictureInTheChatOpensTheImageWindow() throws Exception {
        // The image message's content is JSON holding a url on the backend; contentType 3 is used
        // here for a picture.
        String url = ServiceFactory.getBackendUrl() + "/img/cat.png";
        FloatWindowService service = openChatList(1, 3, new JSONObject().put("url", url).toString());
        View row = openChatsLastRow(service);
        row.findViewById(R.id.image).performClick();
        waitFor(() -> service.windowContext.containsWindow(ImageFloatWindow.class));
        assertTrue(service.windowContext.containsWindow(ImageFloatWindow.class));
        service.windowContext.getAttachedWindow(ImageFloatWindow.class.hashCode()).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back sent to the image window must close that window.
        waitFor(() -> !service.windowContext.containsWindow(ImageFloatWindow.class));
        assertFalse(service.windowContext.containsWindow(ImageFloatWindow.class));
    }

    /** In a group chat, a member's avatar tapped shows the member (named by the stand-in) in the dialog window. */
    @Test
    public void aMembersAvatarInTheGroupChatShowsTheMember() throws Exception {
        // Gives user 300 a name, which the group row must show as the sender's nickname.
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        FloatWindowService service = openChatList(2, 1, "开黑吗");
        View row = openChatsLastRow(service);
        ListView chat = (ListView) service.windowContext.getAttachedWindow(ChatWindow.class.hashCode()).findViewById(R.id.im_chat_list);
        // getView with row as convertView rebinds position 0 into that same row. The nickname
        // appears only once the member's name has been fetched, which is why this is a wait. The
        // avatar tapped next belongs to that rebound row.
        waitFor(() -> "小明".contentEquals(((TextView) chat.getAdapter().getView(0, row, chat)
                .findViewById(R.id.received_nickname)).getText()));
        row.findViewById(R.id.im_avatar).performClick();
        waitFor(() -> service.windowContext.containsWindow(FloatDialogWindow.class));
        TextView title = (TextView) service.windowContext.getAttachedWindow(FloatDialogWindow.class.hashCode()).findViewById(R.id.dialog_title);
        // The dialog's title must be the member's name.
        assertEquals("小明", title.getText().toString());
    }
}
