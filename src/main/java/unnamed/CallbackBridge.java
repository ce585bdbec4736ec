/*
 * Adapts a network request callback to the one-argument Callback used by ContentWindowD. A
 * finished request passes its Bundle on, and any error passes null instead, so the receiving
 * callback must treat null as failure.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class CallbackBridge implements BaseRequest.RequestCallback<Bundle> {
    final ContentWindowD outer;
    final Callback callback;

    CallbackBridge(ContentWindowD owner, Callback callback) {
        this.outer = owner;
        this.callback = callback;
    }

    @Override
    public final void onFinish(Request request, Bundle uri) {
        if (this.callback != null) {
            this.callback.onCompleted(uri);
        }
    }

    @Override
    public final void onError(Request request, long l, int i, String s) {
        if (this.callback != null) {
            this.callback.onCompleted(null);
        }
    }
}
