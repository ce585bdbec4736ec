/*
 * Records a tracking event and passes the result bundle to ChatPresenter.insertAtTarget, using the
 * chat fragment held by the callback it was given. Only the third tracking value differs from the
 * other at-listeners.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ChatPresenter;
import unnamed.GuildMemberSelectCallback;
import unnamed.StatisticsTracker;

public class GuildAtResultListener extends IResultListener {
    final GuildMemberSelectCallback callback;

    public GuildAtResultListener(GuildMemberSelectCallback guildMemberSelectCallback) {
        this.callback = guildMemberSelectCallback;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatisticsTracker.getInstance().track("groupat", "ltxqy_all", "ghq", "sr");
        ChatPresenter.insertAtTarget(this.callback.chatFragment, bundle);
    }
}
