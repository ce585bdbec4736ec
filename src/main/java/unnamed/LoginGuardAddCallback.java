/*
 * Runs after a login prompt. If login succeeded and the args do not set ignore_login_callback, it
 * calls followStar again with the same args and listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class LoginGuardAddCallback extends LoginCallback {
    final Bundle args;
    final IResultListener listener;
    final RelationshipController manager;

    LoginGuardAddCallback(RelationshipController relationshipController, LoginRequest loginRequest, Bundle bundle, IResultListener iResultListener) {
        super(loginRequest);
        this.manager = relationshipController;
        this.args = bundle;
        this.listener = iResultListener;
    }

    @Override
    public final void onLoginResult(boolean z, String str, JSONObject jSONObject) {
        // A missing flag reads as false, so by default the follow resumes after login.
        boolean z2 = args.getBoolean("ignore_login_callback");
        // On a failed login, or when the flag is set, the listener gets no result at all.
        if (!z || z2) {
            return;
        }
        manager.followStar(args, listener);
    }
}
