/*
 * Holds a LoginManager alongside a JSON result callback created for a LoginRequest; the onResult
 * override has an empty body.
 */
package unnamed;

import org.json.JSONObject;

final class ApiResponseHandler extends JsonResultCallback {
    final LoginManager manager;

    ApiResponseHandler(LoginManager loginManager, LoginRequest loginRequest) {
        super(loginRequest);
        this.manager = loginManager;
    }

    public final void onResult(boolean isSuccess, JSONObject result) {
    }
}
