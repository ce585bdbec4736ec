/*
 * Adapts a network request listener to a LoadCallback. A finished request that has a result bundle
 * passes its "result" boolean to onCompleted. A null bundle or a request error goes to onFailed
 * instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class BooleanRequestCallback implements RequestManager.RequestListener {

    final LoadCallback callback;
    final FriendController controller;

    BooleanRequestCallback(FriendController controller, LoadCallback loadCallback) {
        this.controller = controller;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // With no bundle, the outcome is reported as failure code -1 with an empty message, so the
        // callback still hears one outcome.
        if (resultData != null) {
            // Bundle.getBoolean returns false when the key is absent.
            boolean data = resultData.getBoolean("result");
            this.callback.onCompleted(data);
        } else {
            this.callback.onFailed(-1, "");
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int state, int desc, String msg) {
        this.callback.onFailed(state, msg);
    }
}
