/*
 * Builds the friend-list result bundle by hand and passes it to a FriendReceiveTypesListener
 * wrapped around the DisturbBlockManager instance. It then checks isBlocked for each friend and
 * each chat type.
 */
package cn.brivovia.im.biz.block;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ChatConstants;

/** The friend list's receive types decide which single chats stay silent (receive type 2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisturbBlockManagerTest {
    @Test
    public void friendWithReceiveTypeTwoIsBlocked() {
        // The manager comes from getInstance with the Robolectric application, and the listener
        // writes into this same instance, so the isBlocked calls below read what onResult stored.
        DisturbBlockManager manager = DisturbBlockManager.getInstance(RuntimeEnvironment.getApplication());
        FriendInfo quiet = new FriendInfo();
        quiet.ucid = 7;
        quiet.receiveType = 2;
        FriendInfo normal = new FriendInfo();
        normal.ucid = 8;
        normal.receiveType = 1;
        ArrayList<FriendInfo> friends = new ArrayList<>();
        friends.add(quiet);
        friends.add(normal);
        // The bundle carries a true "result" flag and the friend list under "friendInfoList", the
        // same shape a friend-list query hands to the listener.
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        result.putParcelableArrayList("friendInfoList", friends);
        new FriendReceiveTypesListener(manager).onResult(result);
        // Only ucid 7, whose receive type is 2, is blocked, and only for single chat. Ucid 8 (type
        // 1) stays unblocked, and ucid 7 in a group chat stays unblocked, so blocking depends on
        // the chat type as well as the id.
        assertTrue(manager.isBlocked(ChatConstants.ChatType.SingleChat, 7));
        assertFalse(manager.isBlocked(ChatConstants.ChatType.SingleChat, 8));
        assertFalse(manager.isBlocked(ChatConstants.ChatType.GroupChat, 7));
    }
}
