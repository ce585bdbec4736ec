package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.Callback;
import unnamed.ChatConstants;
import cn.brivovia.im.biz.block.DisturbBlockManager;

/**
 * Listener that captures the chat type, target id, receive type and callback of one receive-type
 * request; its onResult does nothing with the result bundle.
 */
public class DisturbBlockManager$3 extends IResultListener {
    final /* synthetic */ DisturbBlockManager this$0;
    final /* synthetic */ Callback val$callback;
    final /* synthetic */ int val$receiveType;
    final /* synthetic */ long val$targetId;
    final /* synthetic */ ChatConstants.ChatType val$type;

    public DisturbBlockManager$3(DisturbBlockManager disturbBlockManager, ChatConstants.ChatType chatType, long j, int i, Callback callback) {
        this.this$0 = disturbBlockManager;
        this.val$type = chatType;
        this.val$targetId = j;
        this.val$receiveType = i;
        this.val$callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
    }
}
