/*
 * Converts the server is-friend outcome into a listener bundle. "result" true means the request
 * succeeded, and "resultData" holds the answer. "result" false means it failed and carries the
 * error message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class IsFriendResultCallback implements LoadCallback {

    final IResultListener listener;
    final FriendController controller;

    IsFriendResultCallback(FriendController controller, IResultListener resultListener) {
        this.controller = controller;
        this.listener = resultListener;
    }

    @Override
    public final void onCompleted(Object data) {
        // The data must be a Boolean, as FriendCheckRequestCallback supplies it.
        boolean result = (boolean) data;
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putBoolean("resultData", result);
        this.listener.onResult(bundle);
    }

    @Override
    public final void onFailed(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putString("error_message", msg);
        this.listener.onResult(bundle);
    }
}
