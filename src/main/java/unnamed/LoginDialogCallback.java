/*
 * Handles the login outcome for a LoginAwareRequest. On success it sends the owner again with its
 * stored listener. On failure it reports error status 5000020 to that listener, with an empty
 * Bundle, -1 and an empty message. With no stored listener it does nothing.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

final class LoginDialogCallback extends LoginCallback {
    final LoginAwareRequest owner;

    LoginDialogCallback(LoginAwareRequest owner, LoginRequest loginRequest) {
        super(loginRequest);
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject data) {
        if (success) {
            // resend the request after login
            if (owner.requestListener != null) {
                owner.send(owner.requestListener);
            }
        } else {
            // login failed
            if (owner.requestListener != null) {
                owner.requestListener.onRequestError(owner.buildRequest(),
                        new Bundle(), 5000020, -1, "");
            }
        }
    }
}
