package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;

import org.json.JSONObject;

/**
 * The re-login the U-point page asks for when its session failed: once logged in again, the page
 * asks for its auto-login address again; a failed login shows the page's error state.
 */
public final class LoginResultCallback extends LoginCallback {
    final UPointReChargePage page;

    public LoginResultCallback(UPointReChargePage page, LoginRequest request) {
        super(page, request);
        this.page = page;
    }

    @Override
    public final void onLoginResult(boolean success, String message, JSONObject result) {
        if (page.getActivity() == null) {
            return;
        }
        if (success) {
            UPointReChargePage.startPrepaidRequest(page, UPointReChargePage.getUpointParams(page));
        } else {
            UPointReChargePage.setLoadError(page, true);
            UPointReChargePage.refreshStateView(page);
        }
    }
}
