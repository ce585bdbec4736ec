/*
 * Resumes a follow after the login prompt that handleMessage shows to a logged-out user: once
 * login succeeds, it calls followUser with the original bundle and listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class FollowLoginCallback extends LoginCallback {
    final RelationshipController controller;
    final Bundle args;
    final IResultListener listener;

    FollowLoginCallback(RelationshipController relationshipController, LoginRequest loginRequest, Bundle bundle, IResultListener listener) {
        super(loginRequest);
        this.controller = relationshipController;
        this.args = bundle;
        this.listener = listener;
    }

    @Override
    public final void onLoginResult(boolean success, String message, JSONObject data) {
        // Callers can set ignore_login_callback to keep the follow from running after login; on a
        // failed login nothing is reported to the listener.
        boolean ignoreLoginCallback = this.args.getBoolean("ignore_login_callback");
        if (success && !ignoreLoginCallback) {
            this.controller.followUser(this.args, this.listener, false);
        }
    }
}
