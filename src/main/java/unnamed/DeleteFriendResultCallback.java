/*
 * Converts the delete outcome into a listener bundle. Success carries "result" true with the
 * boolean outcome under "resultData"; failure carries "result" false and the error message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class DeleteFriendResultCallback implements LoadCallback {

    final IResultListener listener;
    final FriendController controller;

    DeleteFriendResultCallback(FriendController controller, IResultListener resultListener) {
        this.controller = controller;
        this.listener = resultListener;
    }

    @Override
    public final void onCompleted(Object data) {
        // The data must be a Boolean; DeleteFriendRequestCallback passes true, so "resultData" is
        // true on that path.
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
