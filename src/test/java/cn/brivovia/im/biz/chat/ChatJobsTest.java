/*
 * Runs the chat screens end to end under Robolectric against a BackendServer started fresh for
 * each test. Each test signs a user in with signIn and opens a page through a FrameworkFacade
 * message, startFragment or a share channel. It picks up the resulting activity with nextActivity,
 * then polls with waitFor until the list adapters or the server's store reach the expected state.
 * The store is seeded with sessions, groups, members and users, and is read back mostly through
 * "im_inbox" rows keyed by the receiving ucid in "to". Teardown undoes whatever the test opened:
 * the data hub, the saved session and the server.
 */
package cn.brivovia.im.biz.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.startup.StartupJobsTest;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.share.core.ShareParameter;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;
import unnamed.ChatDataHub;
import unnamed.ShareChannel;
import unnamed.ShareChannelFactory;

/**
 * Chat: a text typed on the chat page (opened the way a user's home page opens it) shows in the
 * chat and reaches the IM stand-in, blank text is not sent; a message the stand-in holds for the
 * user shows, unread, on the conversation list and, tapped, in its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * A new server per test, so store rows such as inbox messages and sessions do not carry over
     * between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // The hub may have been left open by a test that sent through ChatDataHub directly. It is
        // closed first, then the session is cleared and the server stopped, so the next test
        // starts signed out against a new server.
        ChatDataHub.close();
        AccountUtil.clearSession();
        server.stop();
    }

    /** Signs the user in with a session the stand-in knows, as a login leaves it (the IM server sends from it). */
    public static void signIn(BackendServer server, long ucid) throws Exception {
        // The session row is added only when absent, so signing the same ucid in twice does not
        // add a second row. The sid is derived from the ucid: ucid 100 gives "sid-100".
        if (server.store().find("sessions", "sid", "sid-" + ucid) == null) {
            server.store().add("sessions", new JSONObject().put("sid", "sid-" + ucid).put("ucid", ucid));
        }
        // The client session uses the same sid as the row above, so the server can map the app's
        // requests back to this ucid.
        AccountUtil.saveSession(new JSONObject().put("ucid", ucid).put("sid", "sid-" + ucid).put("nickname", "u" + ucid));
    }

    /**
     * Idles the main looper so queued startActivity calls are recorded, then takes the next
     * started intent. When there is none, the page was shown on the current activity, which is
     * returned instead.
     */
    private static Activity nextActivity() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            // The page went onto the activity in front.
            return FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        }
        // The cast is unchecked because Class.forName yields Class<?>, while buildActivity needs
        // an Activity subclass.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the idle after it runs
        // work those steps posted, so the views are populated when returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The chat with a user, opened as a home page's 聊天 opens it. */
    static Activity chatWith(long ucid) throws Exception {
        // The arguments are biz_type 1, the target ucid and the refer value "grzy_all".
        // sendMessageSync handles the message before returning, so nextActivity can find the chat
        // page it started.
        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", ucid);
        args.putString("refer", "grzy_all");
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        return nextActivity();
    }

    /**
     * Polls for up to 60000 ms, idling the main looper and sleeping 10 ms between checks, and
     * fails with "timed out" once the deadline passes. The final idle runs anything posted by the
     * step that made the condition true, before the caller asserts.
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

    @Test
    public void typedTextShowsInTheChatAndReachesTheStandIn() throws Exception {
        signIn(server, 100);
        Activity activity = chatWith(200);
        EditText input = (EditText) activity.findViewById(R.id.im_chat_input);
        ListView list = (ListView) activity.findViewById(R.id.im_chat_list);

        // Whitespace-only text is sent first; after one idle the chat list is still empty.
        input.setText("   ");
        activity.findViewById(R.id.im_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());

        input.setText("今晚一起开黑");
        activity.findViewById(R.id.im_chat_send).performClick();
        // The send completes asynchronously, so the test waits until the server has stored a
        // message addressed to ucid 200.
        waitFor(() -> server.store().find("im_inbox", "to", 200) != null);
        assertEquals("今晚一起开黑", server.store().find("im_inbox", "to", 200).optString("content"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("今晚一起开黑", ((ChatMessage) list.getAdapter().getItem(0)).getContent());
        // Exactly one inbox row in the whole store confirms that the blank text reached the server
        // as nothing.
        assertEquals(1, server.store().all("im_inbox").size());
    }

    /** The other side's message, sent while the chat stays open, shows in it as the IM connection brings it. */
    @Test
    public void messageSentWhileTheChatIsOpenShowsInIt() throws Exception {
        signIn(server, 100);
        ListView list = (ListView) chatWith(200).findViewById(R.id.im_chat_list);
        // asOtherUser posts to "/im/message/send" as user 200, with user 100 as the target, while
        // 100's chat page is open. The list grows only as the message arrives on the client.
        StartupJobsTest.asOtherUser(server, 200, "/im/message/send", new JSONObject().put("bizType", 1).put("targetId", 100)
                .put("contentType", 1).put("content", "好，我先去占坑"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("好，我先去占坑", ((ChatMessage) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void heldMessageShowsUnreadOnTheConversationList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageInfo message = new MessageInfo();
        message.setBizType(1);
        message.setTargetId(400);
        message.setContentType(1);
        message.setContent("在吗");
        signIn(server, 300);
        // Sends as user 300 through the data hub directly, with a null callback, and waits for the
        // server to store it for 400.
        ChatDataHub.open(app, 300).sendMessage(message, null);
        waitFor(() -> server.store().find("im_inbox", "to", 400) != null);
        // The hub opened for 300 is closed before the session switches to 400.
        ChatDataHub.close();

        signIn(server, 400);
        // Opens the conversation list by fragment class name; nextActivity returns whichever
        // activity ends up showing it.
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        Activity activity = nextActivity();
        ListView list = (ListView) activity.findViewById(R.id.conversation_list_view);
        assertNotNull(list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View item = list.getAdapter().getView(0, null, list);
        assertEquals("在吗", ((TextView) item.findViewById(R.id.conv_content)).getText().toString());
        // The unread badge reads "1" for the one held message.
        assertEquals("1", ((TextView) item.findViewById(R.id.conv_unread)).getText().toString());

        // Tapping the conversation opens its chat through a new activity start, which nextActivity
        // picks up.
        list.performItemClick(item, 0, 0);
        Activity chat = nextActivity();
        ListView messages = (ListView) chat.findViewById(R.id.im_chat_list);
        waitFor(() -> messages.getAdapter().getCount() > 0);
        assertEquals("在吗", ((ChatMessage) messages.getAdapter().getItem(0)).getContent());
    }

    /** A chat that ended with a voice message and one that ended with a photo read [语音] and [图片] on the conversation list. */
    @Test
    public void voiceAndPhotoShowTheirPreviewsOnTheConversationList() throws Exception {
        signIn(server, 100);
        // Content type 2 carries a voice payload (url and duration), and content type 3 below
        // carries a photo payload (url, width and height). Both are JSON serialised into the
        // "content" string.
        StartupJobsTest.asOtherUser(server, 200, "/im/message/send", new JSONObject().put("bizType", 1).put("targetId", 100)
                .put("contentType", 2).put("content", new JSONObject().put("url", server.baseUrl() + "/uploads/1.amr").put("duration", 2).toString()));
        StartupJobsTest.asOtherUser(server, 300, "/im/message/send", new JSONObject().put("bizType", 1).put("targetId", 100)
                .put("contentType", 3).put("content", new JSONObject().put("url", server.baseUrl() + "/uploads/2.jpg").put("width", 64).put("height", 48).toString()));
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        ListView list = (ListView) nextActivity().findViewById(R.id.conversation_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The two conversations can come in either order, so each row's expected preview is chosen
        // by its target id: 200, who sent the voice, expects [语音], and the other expects [图片].
        for (int i = 0; i < 2; i++) {
            TextView preview = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.conv_content);
            assertEquals(((ConversationInfo) list.getAdapter().getItem(i)).getTargetId() == 200 ? "[语音]" : "[图片]", preview.getText().toString());
        }
    }

    /**
     * A sent message, long-pressed, shows its menu and is forwarded: the user picks one of their groups, cancels the
     * confirm dialog once, then sends, and the group's other member gets the message.
     */
    @Test
    public void forwardReachesTheChosenGroup() throws Exception {
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100);
        server.store().add("im_groups", group);
        // The id is read from the group object after add, which is where the store's assigned id
        // is found.
        long groupId = group.optLong("id");
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 100).put("roleType", 1));
        // Two members: owner 100 with role type 1 and ucid 500 with role type 3. The forwarded
        // message is checked at 500.
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 500).put("roleType", 3));
        signIn(server, 100);
        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", 200);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        Activity activity = nextActivity();
        ((EditText) activity.findViewById(R.id.im_chat_input)).setText("周六开黑");
        activity.findViewById(R.id.im_chat_send).performClick();
        waitFor(() -> server.store().find("im_inbox", "to", 200) != null);

        ListView list = (ListView) activity.findViewById(R.id.im_chat_list);
        // Long-pressing the bubble's text view opens the message menu dialog, which appears only
        // after the idle.
        list.getAdapter().getView(0, null, list).findViewById(R.id.textview).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ofmsg_item_listview);
        // the menu as drawn: its first row reads 转发
        assertEquals("转发", ((TextView) menu.getChildAt(0)).getText().toString());
        // Position 0 is the 转发 row checked above; a null view is enough for the list's item-click
        // listener.
        menu.performItemClick(null, 0, 0);
        Activity picker = nextActivity();
        ListView groups = (ListView) ((BaseActivity) picker).getCurrentFragment().getView().findViewById(R.id.pull_to_refresh_list_view);
        waitFor(() -> groups.getAdapter().getCount() > 0);

        groups.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("周末开黑", ((TextView) confirm.findViewById(R.id.im_forward_name)).getText().toString());
        // Closing the first confirm dialog must send nothing. The group is then picked again to
        // get a fresh dialog.
        confirm.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        groups.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_share_send).performClick();
        waitFor(() -> server.store().find("im_inbox", "to", 500) != null);
        JSONObject received = server.store().find("im_inbox", "to", 500);
        assertEquals("周六开黑", received.optString("content"));
        assertEquals(groupId, received.optLong("conversationId"));
        // A single row for 500 shows that the cancelled dialog sent nothing and the second one
        // sent once.
        assertEquals(1, server.store().findAll("im_inbox", "to", 500).size());
    }

    /**
     * A link shared to IM ("internal_im", as the share menu's IM item shares it): the user picks
     * a group, and the link card, with the text typed beside it (blank text is left out), reaches
     * the group's other member.
     */
    @Test
    public void sharedLinkReachesTheChosenGroup() throws Exception {
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100);
        server.store().add("im_groups", group);
        long groupId = group.optLong("id");
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 100).put("roleType", 1));
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 500).put("roleType", 3));
        signIn(server, 100);
        // A plain activity only hosts the share channel.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareParameter link = new ShareParameter();
        link.put("title", "新版本上线");
        link.put("content", "快来体验");
        link.put("shareUrl", "http://127.0.0.1/news/1");
        ShareChannelFactory.create(activity, link, "internal_im", ShareChannel.ChannelMode.MODE_DEFAULT).share(null);
        // peekNextStartedActivity leaves the intent in place, so nextActivity can still consume
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity picker = nextActivity();
        ListView groups = (ListView) ((BaseActivity) picker).getCurrentFragment().getView().findViewById(R.id.pull_to_refresh_list_view);
        waitFor(() -> groups.getAdapter().getCount() > 0);

        groups.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("新版本上线", ((TextView) confirm.findViewById(R.id.im_share_title)).getText().toString());
        ((EditText) confirm.findViewById(R.id.im_share_attach)).setText("  ");
        confirm.findViewById(R.id.im_share_send).performClick();
        waitFor(() -> server.store().find("im_inbox", "to", 500) != null);
        // The 200 ms pause gives a separately sent text message time to arrive before the rows are
        // counted.
        Thread.sleep(200);
        List<JSONObject> received = server.store().findAll("im_inbox", "to", 500);
        assertEquals(1, received.size());
        // The link arrives as content type 9, a card whose JSON holds the share URL as "url" and
        // the link's content as "summary".
        assertEquals(9, received.get(0).optInt("contentType"));
        JSONObject card = new JSONObject(received.get(0).optString("content"));
        assertEquals("http://127.0.0.1/news/1", card.optString("url"));
        assertEquals("快来体验", card.optString("summary"));

        groups.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.im_share_attach)).setText("一起看看");
        confirm.findViewById(R.id.im_share_send).performClick();
        // With real text, two more rows arrive, the card and the text, making three in all. The
        // typed text is expected as the third row.
        waitFor(() -> server.store().findAll("im_inbox", "to", 500).size() == 3);
        assertEquals("一起看看", server.store().findAll("im_inbox", "to", 500).get(2).optString("content"));
    }

    /**
     * A single chat's title shows the other user's name from the stand-in and, tapped, opens
     * their details.
     */
    @Test
    public void chatTitleOpensTheFriendsDetails() throws Exception {
        // The user's name is seeded in "sns_users" so the chat title can be loaded from the
        // server.
        server.store().add("sns_users", new JSONObject().put("ucid", 300).put("userName", "小明"));
        signIn(server, 100);
        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", 300);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        Activity activity = nextActivity();
        TextView title = (TextView) ((BaseActivity) activity).getCurrentFragment().getView().findViewById(R.id.header_title);
        // The title is filled in once the name loads, so the test waits for non-empty text.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("小明", title.getText().toString());

        title.performClick();
        Activity detail = nextActivity();
        TextView name = (TextView) ((BaseActivity) detail).getCurrentFragment().getView().findViewById(R.id.im_friend_detail_name);
        assertEquals("小明", name.getText().toString());
    }

    /**
     * The message entries' unread count (unread_count_get) counts a held message once it reached
     * the conversation list, and no more once the user read it in its chat.
     */
    @Test
    public void unreadCountFollowsTheConversationList() throws Exception {
        MessageInfo message = new MessageInfo();
        message.setBizType(1);
        message.setTargetId(400);
        message.setContentType(1);
        message.setContent("在吗");
        signIn(server, 300);
        ChatDataHub.open(RuntimeEnvironment.getApplication(), 300).sendMessage(message, null);
        waitFor(() -> server.store().find("im_inbox", "to", 400) != null);
        ChatDataHub.close();

        signIn(server, 400);
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        ListView list = (ListView) nextActivity().findViewById(R.id.conversation_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // unread_count_get answers synchronously with a bundle whose "count" covers the held
        // message.
        assertEquals(1, FrameworkFacade.getInstance().getEnvironment().sendMessageSync("unread_count_get").getInt("count"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        nextActivity();
        // Opening the chat clears the unread count only after some asynchronous work, so the test
        // waits for zero before asserting it.
        waitFor(() -> FrameworkFacade.getInstance().getEnvironment().sendMessageSync("unread_count_get").getInt("count") == 0);
        assertEquals(0, FrameworkFacade.getInstance().getEnvironment().sendMessageSync("unread_count_get").getInt("count"));
    }
}
