/*
 * Receives a result bundle, records a tracking event, and passes the bundle to
 * ChatPresenter.insertAtTarget along with the chat fragment held by the callback it was built
 * with.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ArmyGuildMemberSelectCallback;
import unnamed.ChatPresenter;
import unnamed.StatisticsTracker;

public class ArmyGuildAtResultListener extends IResultListener {
    final ArmyGuildMemberSelectCallback callback;

    public ArmyGuildAtResultListener(ArmyGuildMemberSelectCallback armyGuildMemberSelectCallback) {
        this.callback = armyGuildMemberSelectCallback;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatisticsTracker.getInstance().track("groupat", "ltxqy_all", "jtq", "sr");
        // The fragment comes from the callback and not from a field of this listener, so the
        // callback must already hold it when the result arrives.
        ChatPresenter.insertAtTarget(this.callback.chatFragment, bundle);
    }
}
