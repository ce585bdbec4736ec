/*
 * Turns RequestManager results for the new-notification count into LoadCallback calls. The
 * finished Bundle goes to onCompleted unchanged. An error passes only status and message to
 * onFailed, dropping the data Bundle and ucStatus.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class NotifyCountCallback implements RequestManager.RequestListener {
    final NotifyDataProviderImpl outer;
    final LoadCallback callback;

    NotifyCountCallback(NotifyDataProviderImpl outer, LoadCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        this.callback.onCompleted(data);

    }

    @Override
    public final void onRequestError(Request request, Bundle data, int status, int ucStatus, String msg) {
        this.callback.onFailed(status, msg);

    }
}
