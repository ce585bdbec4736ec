package cn.brivovia.im.biz;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import backend.BackendServer;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChatDataHub;

/** A message one user sends reaches the IM stand-in, and the other side's pull shows it as an unread conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDataHubTest {
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        ChatDataHub.close();
        server.stop();
    }

    /** Waits until the hub's thread has done what was queued, then runs the main-thread callbacks. */
    private static void settle(ChatDataHub hub) throws InterruptedException {
        final boolean[] done = {false};
        hub.requestQueue.submit(0, () -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static MessageInfo text(long to, String content) {
        MessageInfo message = new MessageInfo();
        message.setBizType(1);
        message.setTargetId(to);
        message.setContentType(1);
        message.setContent(content);
        return message;
    }

    @Test
    public void sentMessageReachesTheOtherSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatDataHub sender = ChatDataHub.open(app, 100);
        MessageInfo message = text(200, "hello");
        sender.sendMessage(message, null);
        settle(sender);
        assertEquals(MessageInfo.STATE_SENT, message.getMessageState());
        JSONObject kept = server.store().find("im_inbox", "to", 200);
        assertEquals("hello", kept.getString("content"));

        ChatDataHub receiver = ChatDataHub.open(app, 200);
        receiver.pull();
        settle(receiver);
        List<ConversationInfo> conversations = receiver.getConversations(0);
        assertEquals(1, conversations.size());
        assertEquals(100, conversations.get(0).getTargetId());
        assertEquals(1, conversations.get(0).getUnreadCount());
        final List<MessageInfo> history = new ArrayList<>();
        receiver.loadMessages(1, 100, -1, 18, (type, id, index, count, list) -> history.addAll(list));
        settle(receiver);
        assertEquals("hello", history.get(0).getContent());
        assertEquals(MessageInfo.STATE_UNREAD, history.get(0).getMessageState());
    }

    @Test
    public void emptyMessageIsRefusedAndMarkedFailed() throws Exception {
        ChatDataHub sender = ChatDataHub.open(RuntimeEnvironment.getApplication(), 100);
        MessageInfo message = text(200, "");
        sender.sendMessage(message, null);
        settle(sender);
        assertEquals(MessageInfo.STATE_SEND_FAILED, message.getMessageState());
        assertEquals(0, server.store().all("im_inbox").size());
    }
}
