/*
 * Handles the reply to the is-friend request. A finished reply with data passes its "result"
 * boolean to the callback, and an error passes the code and message. Other request types are
 * ignored, and a finished reply with no bundle triggers no callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class FriendCheckRequestCallback implements RequestManager.RequestListener {

    final LoadCallback callback;
    final FriendController controller;

    FriendCheckRequestCallback(FriendController controller, LoadCallback loadCallback) {
        this.controller = controller;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 40024:
                if (data != null) {
                    // Bundle.getBoolean yields false when "result" is missing.
                    boolean result = data.getBoolean("result");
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
            case 40024:
                this.callback.onFailed(errorCode, errorMsg);
                break;
            default:
                break;
        }
    }
}
