/*
 * Records a tracking event and passes the result bundle to ChatPresenter.insertAtTarget with the
 * presenter given at construction. Unlike the guild listeners, it holds the presenter directly.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ChatPresenter;
import unnamed.StatisticsTracker;

public class GroupAtResultListener extends IResultListener {
    final ChatPresenter chatFragment;

	public GroupAtResultListener(ChatPresenter chatfragment) {
        this.chatFragment = chatfragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatisticsTracker.getInstance().track("groupat", "ltxqy_all", "ptq", "sr");
        ChatPresenter.insertAtTarget(chatFragment, bundle);
    }
}
