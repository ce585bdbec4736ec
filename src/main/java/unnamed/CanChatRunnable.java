/*
 * Answers the can-chat query without any request. When run, it reports "result" and "resultData"
 * both true to the listener; FriendController posts it with a delay of 100.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class CanChatRunnable implements Runnable {

    final IResultListener listener;
    final FriendController controller;

    CanChatRunnable(FriendController controller, IResultListener resultListener) {
        this.controller = controller;
        this.listener = resultListener;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        data.putBoolean("result", true);
        data.putBoolean("resultData", true);
        this.listener.onResult(data);
    }
}
