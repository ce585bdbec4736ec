package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import org.json.JSONObject;

/**
 * Runs a user centre action once the login it waited for succeeds; a failed login runs nothing.
 */
public final class LoginRequiredCallback extends LoginCallback {
    private final UserCenterFragment fragment;
    private final UserCenterFragment.ActionCallback action;

    public LoginRequiredCallback(UserCenterFragment fragment, LoginRequest request, UserCenterFragment.ActionCallback action) {
        super(fragment, request);
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onLoginResult(boolean success, String message, JSONObject result) {
        if (success && action != null) {
            action.run();
        }
    }
}
