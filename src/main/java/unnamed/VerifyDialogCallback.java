/*
 * Bridges the mobile verification dialog to a LoadCallback. Success forwards the returned JSON
 * data; failure reports code -1 with the otp string as the message. CheckCanApplyCallback wires it
 * to VerifyResultCallback.
 */
package unnamed;

import org.json.JSONObject;

final class VerifyDialogCallback implements ResultCallback {

    final LoadCallback callback;
    final FriendController controller;

    VerifyDialogCallback(FriendController controller, LoadCallback loadCallback) {
        this.controller = controller;
        this.callback = loadCallback;
    }

    @Override
    public final void onResult(boolean success, String otp, JSONObject data) {
        if (success) {
            this.callback.onCompleted(data);
        } else {
            this.callback.onFailed(-1, otp);
        }
    }
}
