/*
 * Drives a group-chat scenario end to end under Robolectric against a local BackendServer. A
 * member sends a group message through ChatDataHub. The owner then signs in, opens the IM list,
 * opens that conversation, taps the sender's avatar, and checks that the member page shows the
 * sender's profile name. setUp starts a fresh server for each test, and tearDown closes the chat
 * hub, clears the session and stops the server, so no state carries over between tests. The
 * helpers drain the main looper, build whichever activity the last action started, and read views
 * from the fragment on top.
 */
package cn.brivovia.im.biz.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;
import unnamed.ChatDataHub;

/**
 * In a group chat, a member's avatar tapped opens the member's page, named as the stand-in names
 * the member.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMemberAvatarTest {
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
     * Polls the condition every 10 ms for up to 60 s, fails with "timed out" past the deadline,
     * and idles the main looper each round so posted UI work and callbacks can run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so work queued by the last round has run before
        // the caller reads the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity showing the page just opened: a new host activity, or the one in front. */
    private static Activity openedPage() throws Exception {
        // Idling first lets any pending startActivity reach the application's started-activity
        // queue before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent means no new host was started, so the page opened as a fragment inside the
        // current activity and that activity is returned.
        if (intent == null) {
            return FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Robolectric does not launch started intents itself, so the named class is built with the
        // same intent and taken through setup (create, start, resume), then idled so its page
        // attaches.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View topPageView(Activity activity, int id) {
        // Searches only the current fragment's view rather than the whole activity, so a view with
        // the same id in a page underneath is not picked up.
        return ((BaseActivity) activity).getCurrentFragment().getView().findViewById(id);
    }

    @Test
    public void membersAvatarOpensTheMemberPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject group = new JSONObject().put("groupName", "周末开黑").put("groupType", 1).put("ownerId", 100);
        server.store().add("im_groups", group);
        // Reads the id that store().add wrote into the same JSONObject, so it must come after the
        // add.
        long groupId = group.optLong("id");
        // Owner 100 and member 500 join with different role types; 500 is the sender and 100 the
        // reader.
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 100).put("roleType", 1));
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 500).put("roleType", 3));
        // The profile name stored here is the value the chat row's nickname and the member page
        // must both show.
        server.store().add("sns_users", new JSONObject().put("ucid", 500).put("userName", "小红"));
        MessageInfo message = new MessageInfo();
        message.setBizType(2);
        message.setTargetId(groupId);
        message.setContentType(1);
        message.setContent("来人");
        ChatJobsTest.signIn(server, 500);
        // The hub is opened for 500 so the message leaves as that user.
        ChatDataHub.open(app, 500).sendMessage(message, null);
        // Waits for the server to deliver into owner 100's inbox before closing the sender's hub,
        // so the owner's session starts without it.
        waitFor(() -> server.store().find("im_inbox", "to", 100) != null);
        ChatDataHub.close();

        // The owner's session is saved directly instead of going through the login page.
        AccountUtil.saveSession(new JSONObject().put("ucid", 100).put("sid", "sid-100").put("nickname", "u100"));
        FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.im.biz.imhomefragment.IMHomeFragment", new Bundle());
        Activity home = openedPage();
        ListView conversations = (ListView) home.findViewById(R.id.conversation_list_view);
        // Conversations load asynchronously, so the list is polled until it has a row.
        waitFor(() -> conversations.getAdapter().getCount() > 0);
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        Activity chat = openedPage();
        ListView messages = (ListView) topPageView(chat, R.id.im_chat_list);
        waitFor(() -> messages.getAdapter().getCount() > 0);
        View row = messages.getAdapter().getView(0, null, messages);
        // The same row view is passed back as convertView on every poll, so it is rebound until
        // the sender's nickname has loaded; the avatar clicked below is on this bound row.
        waitFor(() -> "小红".contentEquals(((TextView) messages.getAdapter().getView(0, row, messages)
                .findViewById(R.id.received_nickname)).getText()));

        row.findViewById(R.id.im_avatar).performClick();
        Activity page = openedPage();
        TextView name = (TextView) topPageView(page, R.id.im_group_member_info_name);
        // The member page fills its name asynchronously, so the comparison waits until the field
        // is non-empty.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("小红", name.getText().toString());
    }
}
