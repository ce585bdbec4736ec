/*
 * Takes the result of a friend-list request and stores each friend's receive type in the
 * DisturbBlockManager under SingleChat, keyed by the friend's ucid. Whether the request succeeded
 * or not, it then marks friends as loaded and asks the manager to notify once every source has
 * loaded.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import unnamed.ChatConstants;
import cn.brivovia.im.biz.block.DisturbBlockManager;

public class FriendReceiveTypesListener extends IResultListener {
    final DisturbBlockManager manager;

    public FriendReceiveTypesListener(DisturbBlockManager disturbBlockManager) {
        this.manager = disturbBlockManager;
    }

    @Override
    public void onResult(Bundle result) {
        ChatConstants.ChatType chatType;
        if (result.getBoolean("result")) {
            // The list is read with no null check, so a successful result must carry
            // friendInfoList.
            for (FriendInfo info : result.<FriendInfo>getParcelableArrayList("friendInfoList")) {
                chatType = ChatConstants.ChatType.SingleChat;
                DisturbBlockManager.putReceiveType(this.manager, chatType, info.getUcid(), info.receiveType);
            }
        }
        DisturbBlockManager.markFriendsLoaded(this.manager);
        DisturbBlockManager.notifyIfAllLoaded(this.manager);
    }
}
