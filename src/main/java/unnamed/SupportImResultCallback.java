/*
 * Reports the IM-support outcome as a single integer "resultCode". Success gives the server's
 * value; failure gives -1 together with the error message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class SupportImResultCallback implements LoadCallback {

    final IResultListener listener;
    final FriendController controller;

    SupportImResultCallback(FriendController controller, IResultListener resultListener) {
        this.controller = controller;
        this.listener = resultListener;
    }

    @Override
    public final void onCompleted(Object data) {
        // The data must be an Integer, as SupportImRequestCallback passes it.
        int result = (int) data;
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", result);
        this.listener.onResult(bundle);
    }

    @Override
    public final void onFailed(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", -1);
        bundle.putString("error_message", msg);
        this.listener.onResult(bundle);
    }
}
