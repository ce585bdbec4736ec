package unnamed;

import android.app.Activity;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * What a page does once the login it asked for ends. Subclasses override one of onResult,
 * onResponse or onLoginResult; the result travels onResult, then onResponse, then onLoginResult.
 * Made with the SMS login dialog page, it is also the listener of that page's login request.
 */
public class LoginCallback implements AsyncRequestListener<AccountApiResponse, GameRequest> {
    private final LoginRequest request;
    private final Object owner;
    private final LoadingDialog loadingDialog;

    public LoginCallback(LoginRequest request) {
        this(null, request);
    }

    public LoginCallback(Object owner, LoginRequest request) {
        this.owner = owner;
        this.request = request;
        this.loadingDialog = null;
    }

    /** The listener of the SMS login dialog page's request (AccountSMSCodeLoginDialogPage). */
    public LoginCallback(Fragment page, LoadingDialog loadingDialog) {
        this.owner = page;
        this.request = AccountSession.getLoginRequest();
        this.loadingDialog = loadingDialog;
    }

    public LoginRequest getRequest() {
        return request;
    }

    public LoginRequest getLoginRequest() {
        return request;
    }

    /** Called by the account module with the end of the login. */
    public void doCallback(boolean success, String message, JSONObject result) {
        onResult(success, message, result);
    }

    public void onResult(boolean success, String message, JSONObject result) {
        onResponse(success, message, result);
    }

    public void onResponse(boolean success, String message, JSONObject result) {
        onLoginResult(success, message, result);
    }

    public void onLoginResult(boolean success, String message, JSONObject result) {
    }

    /** The answer to the SMS login dialog page's request. */
    @Override
    public void callback(AccountApiResponse response, GameRequest gameRequest) {
        if (!(owner instanceof Fragment)) {
            return;
        }
        Fragment page = (Fragment) owner;
        if (!page.isAdded()) {
            return;
        }
        if (response.success) {
            ToastUtil.show("登录成功", ToastUtil.ToastType.SUCCESS);
            AccountSession.reset();
            Activity activity = page.getActivity();
            if (activity != null) {
                activity.finish();
            }
            LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, gameRequest.state, false);
        } else {
            ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
            LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, gameRequest.state, false);
        }
    }

    @Override
    public void willRequest() {
        if (loadingDialog != null) {
            UiHelper.showDialogSafely(loadingDialog);
        }
    }

    @Override
    public void willCallback() {
        if (loadingDialog != null) {
            UiHelper.dismissDialogSafely(loadingDialog);
        }
    }
}
