/*
 * Handles the reply to the IM-support request. A finished reply with data passes its "isSupportIm"
 * integer on, and an error passes the code and message. Other request types are ignored, and a
 * finished reply with no bundle produces no callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class SupportImRequestCallback implements RequestManager.RequestListener {

    final LoadCallback callback;
    final FriendController controller;

    SupportImRequestCallback(FriendController controller, LoadCallback loadCallback) {
        this.controller = controller;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 40026:
                if (data != null) {
                    // Bundle.getInt gives 0 when the key is absent, which cannot be told apart
                    // from a reported 0.
                    int result = data.getInt("isSupportIm");
                    this.callback.onCompleted(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int subErrorCode, String errorMsg) {
        switch (request.getRequestType()) {
            case 40026:
                this.callback.onFailed(errorCode, errorMsg);
                break;
            default:
                break;
        }
    }
}
