/*
 * Carries what a change of one chat's receive type needs into a framework result listener: the
 * DisturbBlockManager, chat type, target id, new receive type and the caller's callback.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.Callback;
import unnamed.ChatConstants;
import cn.brivovia.im.biz.block.DisturbBlockManager;

public class SetReceiveTypeListener extends IResultListener {
    final DisturbBlockManager manager;
    final Callback callback;
    final int receiveType;
    final long targetId;
    final ChatConstants.ChatType chatType;

    /**
     * j is the target id and i the receive type, such as DisturbBlockManager.RECEIVE_BLOCKED (2).
     */
    public SetReceiveTypeListener(DisturbBlockManager disturbBlockManager, ChatConstants.ChatType chatType, long j, int i, Callback callback) {
        this.manager = disturbBlockManager;
        this.chatType = chatType;
        this.targetId = j;
        this.receiveType = i;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
    }
}
