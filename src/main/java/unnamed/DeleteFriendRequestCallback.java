/*
 * Handles the reply to the delete-friend request. On success it removes the single-chat
 * conversation with the deleted user from ChatDataHub, then completes the callback with true. On
 * error it forwards the code and message. Replies of other request types are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class DeleteFriendRequestCallback implements RequestManager.RequestListener {

    final long ucid;
    final LoadCallback callback;
    final FriendController controller;

    DeleteFriendRequestCallback(FriendController controller, long ucid, LoadCallback loadCallback) {
        this.controller = controller;
        this.ucid = ucid;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 40018:
                // Runs whether or not a bundle came back; the data argument is never read, and the
                // conversation is removed before the callback is told.
                ChatDataHub.Factory.getInstance().removeConversation(ChatConstants.ChatType.SingleChat.value, this.ucid);
                this.callback.onCompleted(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int subErrorCode, String errorMsg) {
        switch (request.getRequestType()) {
            case 40018:
                this.callback.onFailed(errorCode, errorMsg);
                break;
            default:
                break;
        }
    }
}
