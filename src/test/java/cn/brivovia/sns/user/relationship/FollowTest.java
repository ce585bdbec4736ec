package cn.brivovia.sns.user.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AccountUtil;

/**
 * Following a user through the relationship messages: the user followed shows in the follower's
 * follow list and in the fans of the user followed; following oneself is refused by the service.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private Bundle send(String message, Bundle args) throws InterruptedException {
        final Bundle[] answer = new Bundle[1];
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(message, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answer[0] = bundle;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    private static Bundle target(long ucid) {
        Bundle args = new Bundle();
        args.putLong("targetUcid", ucid);
        return args;
    }

    @Test
    public void followedUserShowsInFollowListAndFans() throws Exception {
        assertTrue(send("sns_relationship_follow_user_add", target(10001L)).getBoolean("result"));
        ArrayList<?> follows = send("sns_relationship_follow_list", target(10002L)).getParcelableArrayList("list");
        assertEquals(1, follows.size());
        ArrayList<?> fans = send("sns_relationship_fans_list", target(10001L)).getParcelableArrayList("list");
        assertEquals(1, fans.size());
    }

    @Test
    public void followingOneselfIsRefused() throws Exception {
        assertEquals(false, send("sns_relationship_follow_user_add", target(10002L)).getBoolean("result"));
        assertTrue(server.store().findAll("sns_follows", "ucid", 10002L).isEmpty());
    }
}
