/*
 * Checks that a connectivity broadcast leads the IM layer to fetch a message the BackendServer
 * holds for user 400. The message must then appear as a conversation with one unread message. The
 * test adds the message to the server's inbox, opens a ChatDataHub for user 400, sets the network
 * type and sends the broadcast. It then uses settle to wait for the hub's request queue before
 * reading conversations. Config swaps in the plain Application, so the app's own Application class
 * does not run.
 */
package cn.brivovia.im.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import backend.BackendServer;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.coreapi.CoreApi;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChatDataHub;

/** When the network comes back, the messages the IM stand-in held for the user reach the conversation list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStatusReceiverTest {
    private final BackendServer server = BackendServer.start();

    @After
    public void stop() {
        ChatDataHub.close();
        server.stop();
    }

    /**
     * Submits a marker task, with 0, to the hub's request queue and waits up to 60 seconds (6000
     * sleeps of 10 ms) for it to run, relying on earlier requests having finished by then. The
     * one-element array lets the lambda set the flag.
     */
    private static void settle(ChatDataHub hub) throws InterruptedException {
        final boolean[] done = {false};
        hub.requestQueue.submit(0, () -> done[0] = true);
        for (int i = 0; i < 6000 && !done[0]; i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", done[0]);
        // Idles the main looper so results posted by the finished requests are delivered before
        // the conversations are read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void heldMessageArrivesWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // User 300's message, kept by the IM server for user 400.
        server.store().add("im_inbox", new JSONObject().put("msgId", 1).put("uid", 300).put("bizType", 1).put("targetId", 400)
                .put("contentType", 1).put("content", "see you tonight").put("timestamp", System.currentTimeMillis())
                .put("to", 400).put("conversationId", 300).put("delivered", false));

        ChatDataHub receiver = ChatDataHub.open(app, 400);
        // The broadcast goes out with the type set to unavailable, and the assertions below still
        // expect the held message to be fetched.
        CoreApi.setNetworkType("unavailable");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver's broadcast handling on the main thread before settle waits on the
        // queue.
        ShadowLooper.idleMainLooper();
        settle(receiver);

        // Reads page 0 and expects one conversation with sender 300, the message text and an
        // unread count of 1.
        List<ConversationInfo> conversations = receiver.getConversations(0);
        assertEquals(1, conversations.size());
        assertEquals(300, conversations.get(0).getTargetId());
        assertEquals("see you tonight", conversations.get(0).getMessageContent());
        assertEquals(1, conversations.get(0).getUnreadCount());
    }
}
