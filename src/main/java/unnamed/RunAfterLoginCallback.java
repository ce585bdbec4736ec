/*
 * Login result handler. On success it runs the waiting task. On failure it shows a toast only when
 * the reply is missing or its code is not 0.
 */
package unnamed;

import org.json.JSONObject;

final class RunAfterLoginCallback extends JsonResultCallback {
    final Runnable onSuccess;

    RunAfterLoginCallback(LoginRequest loginRequest, Runnable runnable) {
        super(loginRequest);
        this.onSuccess = runnable;
    }

    @Override
    public final void onResult(boolean z, JSONObject jSONObject) {
        if (z) {
            this.onSuccess.run();
        } else if (jSONObject == null || jSONObject.optInt("code") != 0) {
            ToastUtil3.showToast(R.string.run_after_login_failed);
        }
    }
}
