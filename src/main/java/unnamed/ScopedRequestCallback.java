/*
 * Wraps a request listener and hands each finished and failed request to it with the same
 * arguments, unchanged. The result seen by the caller therefore depends entirely on the wrapped
 * callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 转发请求回调
 */
public final class ScopedRequestCallback implements RequestManager.RequestListener {

    final ListenerScope listenerScope;
    /**
     * Must be non-null, because both listener methods call it directly without a check.
     */
    final RequestManager.RequestListener callback;

    public ScopedRequestCallback(ListenerScope listenerScope, RequestManager.RequestListener callback) {
        this.listenerScope = listenerScope;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        callback.onRequestFinished(request, data);
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int bizErrorCode, String msg) {
        callback.onRequestError(request, data, errorCode, bizErrorCode, msg);
    }
}
