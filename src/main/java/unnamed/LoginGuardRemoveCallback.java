/*
 * Runs after a login prompt and, only when login succeeded, reopens the blacklist dialog with the
 * saved args and listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class LoginGuardRemoveCallback extends LoginCallback {
    final Bundle args;
    final IResultListener listener;
    final RelationshipController manager;

    LoginGuardRemoveCallback(RelationshipController relationshipController, LoginRequest loginRequest, Bundle bundle, IResultListener iResultListener) {
        super(loginRequest);
        this.manager = relationshipController;
        this.args = bundle;
        this.listener = iResultListener;
    }

    @Override
    public final void onLoginResult(boolean z, String str, JSONObject jSONObject) {
        // Unlike the add guard, this one checks no ignore_login_callback flag; a failed login
        // reports nothing.
        if (z) {
            manager.showBlacklistDialog(args, listener);
        }
    }
}
