/*
 * Turns a BaseRequest result into a single completion call. onFinish casts the response to Bundle
 * and passes it to onCompleted, while onError calls onCompleted with null, so the callback must
 * treat null as failure. With a null callback both outcomes are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class RequestResultAdapter implements BaseRequest.RequestCallback {
    final RecommendGameGroupListView parentHolder;
    final Callback callback;

    public RequestResultAdapter(RecommendGameGroupListView parent, Callback callback) {
        this.callback = callback;
        this.parentHolder = parent;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        if (this.callback != null) {
            this.callback.onCompleted(bundle);
        }
    }

    @Override
    public final void onError(Request request, long errorCode, int errorResultCode, String message) {
        if (this.callback != null) {
            this.callback.onCompleted(null);
        }
    }
}
