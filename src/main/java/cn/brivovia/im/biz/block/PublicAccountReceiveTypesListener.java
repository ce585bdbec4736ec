/*
 * Takes the result of a public-account list request and stores each account's receive type in the
 * DisturbBlockManager under PublicAccount, keyed by paId. Whatever the outcome, it then marks
 * public accounts as loaded and asks the manager to notify once every source has loaded.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

import java.util.ArrayList;

import unnamed.ChatConstants;
import cn.brivovia.im.biz.block.DisturbBlockManager;

public class PublicAccountReceiveTypesListener extends IResultListener {
    final DisturbBlockManager manager;

    public PublicAccountReceiveTypesListener(DisturbBlockManager disturbBlockManager) {
        this.manager = disturbBlockManager;
    }

    @Override
    public void onResult(Bundle result) {
        ChatConstants.ChatType chatType;
        // Only a non-null bundle with code 2000000 is read; any other outcome, including a null
        // bundle, skips straight to marking public accounts loaded.
        if (result != null && result.getLong("code") == 2000000) {
            ArrayList<PublicAccountListInfo> list = result.getParcelableArrayList("key_bundle_result");
            // A missing or empty list stores nothing but still completes the load below.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    chatType = ChatConstants.ChatType.PublicAccount;
                    DisturbBlockManager.putReceiveType(this.manager, chatType, list.get(i).paId, list.get(i).receiveType);
                }
            }
        }
        DisturbBlockManager.markPublicAccountsLoaded(this.manager);
        DisturbBlockManager.notifyIfAllLoaded(this.manager);
    }
}
