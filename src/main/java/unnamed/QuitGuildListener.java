/*
 * Adapts a network request listener to a LoadCallback. A finished request passes its reply bundle
 * on, and an error passes on only the code and message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class QuitGuildListener implements RequestManager.RequestListener {
    final JoinGuildRequester requester;
    final LoadCallback callback;

    public QuitGuildListener(JoinGuildRequester requester, LoadCallback loadCallback) {
        this.requester = requester;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.callback.onCompleted(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String errorMsg) {
        // The sub error code and the error bundle are dropped.
        this.callback.onFailed(errorCode, errorMsg);
    }
}
