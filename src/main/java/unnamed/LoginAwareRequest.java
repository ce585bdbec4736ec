/*
 * Base class for requests that need a signed-in user. send forwards to BaseRequest only when
 * LoginManager reports a login; otherwise it registers a login callback. The listener is kept in
 * requestListener so LoginDialogCallback can resend the request after login or report the failure.
 * parseResponse treats server code 5000014 as a login prompt and turns any other failure into
 * ApiRetryException.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public abstract class LoginAwareRequest extends BaseRequest {
    // 登录对话框
    private LoginCallback loginDialog;
    RequestManager.RequestListener requestListener;

    @Override
    public final void send(RequestManager.RequestListener listener) {
        // The listener is stored before the login check so the callback registered by
        // showLoginDialog can reach the caller's listener later.
        requestListener = listener;

        // check if logged in
        LoginManager.getInstance();
        if (LoginManager.isLoggedIn()) {
            super.send(listener);
        } else {
            showLoginDialog();
        }
    }
    
    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException, ApiRetryException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            // For 5000014 the method does not throw. It registers the login callback and returns
            // an empty Bundle, so subclasses keep running after it.
            if (response.getCode() == 5000014) {
                //需要登录，显示登录对话框
                showLoginDialog();
            } else {
                throw new ApiRetryException(response.getMessage(), response.getCode());
            }
        }
        
        return bundle;
    }
    
    /**
     * Registers a login callback with the LoginManager. While loginDialog is null, a new
     * callback is built on every call.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            LoginRequest loginRequest = new LoginRequest(1);
            loginRequest.title = BrivoViaClientApplication
                    .getInstance().getString(R.string.common_login_title);
            loginRequest.message = BrivoViaClientApplication.getInstance().getString(
                    R.string.login_hint_floatview);
            loginRequest.source = "floatview";
            final LoginDialogCallback callback = new LoginDialogCallback(this, loginRequest);
            LoginManager.getInstance().setCallback(callback);
        } else {
            LoginManager.getInstance().setCallback(loginDialog);
        }
    }
}
