/*
 * Turns a LoadCallback outcome into a result bundle for an IResultListener; FriendController
 * places it behind CheckCanApplyCallback for the can-apply check.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class BooleanResultCallback implements LoadCallback {

    final IResultListener listener;
    final FriendController controller;

    BooleanResultCallback(FriendController controller, IResultListener resultListener) {
        this.controller = controller;
        this.listener = resultListener;
    }

    @Override
    public final void onCompleted(Object data) {
        // The completed value is ignored, so any completion is reported as "result" true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        this.listener.onResult(bundle);
    }

    @Override
    public final void onFailed(int code, String msg) {
        // Failure carries "result" false plus the message; the code is dropped.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putString("error_message", msg);
        this.listener.onResult(bundle);
    }
}
