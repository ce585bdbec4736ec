/*
 * Starts a BackendServer before each test and stops it after. The test seeds the store with a
 * group and two member rows, then asks the GroupChatService singleton for that group's info three
 * times. Each load resets the shared result fields, calls loadGroupInfo with a callback, and
 * waits, idling the main looper, until the callback answers. The server's call log size is
 * compared around the second load to show no new request was made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat pages' group info: a group the stand-in holds is fetched once and shown with its
 * name and member count, then served from memory; a group the server doesn't know gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatServiceTest {
    private BackendServer server;
    /**
     * Arrays, so the anonymous callback and the lambda given to waitFor can share them. answered
     * tells "called with null" apart from "not called yet".
     */
    private final BaseGroupInfo[] loaded = new BaseGroupInfo[1];
    private final boolean[] answered = new boolean[1];

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition, idling the main looper each round so posted callbacks run, and fails
     * after 60 seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void load(long groupId) throws Exception {
        // Both fields are reset so a result from the previous load cannot end the wait or pass the
        // assertions.
        answered[0] = false;
        loaded[0] = null;
        GroupChatService.getInstance().loadGroupInfo(groupId, false, new GroupInfoCallback<BaseGroupInfo>() {
            @Override
            public void onDataLoaded(BaseGroupInfo data) {
                loaded[0] = data;
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
    }

    @Test
    public void heldGroupIsFetchedOnceAndUnknownOneGivesNothing() throws Exception {
        JSONObject group = new JSONObject().put("groupName", "Night Raid").put("groupType", 1)
                .put("ownerId", 7001).put("memberLimit", 500);
        server.store().add("im_groups", group);
        // The id is read from the same object after add, so it is whatever value the store put
        // there.
        long groupId = group.optLong("id");
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 7001).put("roleType", 1));
        // Two member rows for this group match the totalMember of 2 expected below.
        server.store().add("im_group_members", new JSONObject().put("groupId", groupId).put("ucid", 7002).put("roleType", 3));

        load(groupId);
        assertEquals("Night Raid", loaded[0].groupName);
        assertEquals(groupId, loaded[0].groupId);
        assertEquals(2, loaded[0].totalMember);

        // This is the number of requests the server has seen so far; the second load must add
        // none.
        int calls = server.calls().size();
        load(groupId);
        assertEquals("Night Raid", loaded[0].groupName);
        assertEquals(calls, server.calls().size());

        // An id 1000 above the seeded one is not in the store, so the callback must get null.
        // answered still turns true, so the wait ends.
        load(groupId + 1000);
        assertNull(loaded[0]);
    }
}
