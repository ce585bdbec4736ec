/*
 * Handles the ucid login response. On success it shows a toast, refreshes the session and reports
 * the logged-in state, and, while the fragment is still added, closes the activity and tracks the
 * uid. On failure it chooses among showing the captcha, a wrong-password reset and the server
 * message. Every failure then reports the logged-out state and calls onLoginFailed. willRequest
 * and willCallback show and dismiss the loading dialog.
 */
package unnamed;

import android.view.View;
import cn.brivovia.account.pages.AccountUcidLoginFragment;

import org.json.JSONObject;

public final class UcidLoginCallback implements AsyncRequestListener {

    final AccountUcidLoginFragment fragment;
    final LoadingDialog request;

    public UcidLoginCallback(AccountUcidLoginFragment fragment, LoadingDialog request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void callback(Object response, Object req) {
        AccountApiResponse apiResponse = (AccountApiResponse) response;
        GameRequest requestData = (GameRequest) req;
        JSONObject dataObject = null;
        // When data is missing or not a JSONObject, isCheckCaptcha stays 0.
        Object data = apiResponse.data;
        if (data instanceof JSONObject) {
            dataObject = (JSONObject) data;
        }

        int isCheckCaptcha = 0;
        if (dataObject != null) {
            isCheckCaptcha = dataObject.optInt("isCheckCaptcha", 0);
        }

        boolean success = apiResponse.success;
        if (success) {
            ToastUtil.show("登录成功", ToastUtil.ToastType.SUCCESS);
            AccountSession.refresh();
            if (AccountSession.isRemember()) {
                AccountSession.setRemember(true);
            }
            LoginManager.getInstance();
            LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, requestData.ucid, false);
            // The session and login state are updated even after the page is gone; only closing
            // the activity and tracking need the fragment to be added.
            if (fragment.isAdded()) {
                fragment.getActivity().finish();
                StatisticsTracker statisticsTracker = StatisticsTracker.getInstance();
                AccountManager.getInstance().refresh();
                statisticsTracker.track("signinsuccess", "all_all", String.valueOf(AccountUtil.getUid()), "zh");
            }
        } else {
            // Built on every failure and keyed by the request's username; only the captcha path
            // and the visible-captcha 101 path post it.
            CaptchaGarnisher loginTask = new CaptchaGarnisher(AccountUcidLoginFragment.getCaptchaLayout(fragment), requestData.username, LoginType.Login);

            int code = apiResponse.code;
            // The captcha path takes code 13 or 12, or isCheckCaptcha 1. For example, code 101
            // with the flag set to 1 shows the captcha and does not clear the password.
            if (code != 13 && code != 12 && isCheckCaptcha != 1) {
                if (code == 101) {
                    // The captcha is refreshed only if it was already shown.
                    if (AccountUcidLoginFragment.getCaptchaLayout(fragment).getVisibility() == View.VISIBLE) {
                        TaskRunner.runOnUiThread(new LoginPasswordRetryTask(this, loginTask));
                    }
                    // Turns off the stored-account choice and sets the password to empty before
                    // the wrong-password toast.
                    fragment.useStoredAccount = false;
                    fragment.setPassword("");
                    ToastUtil.show("密码错误，请重新输入", ToastUtil.ToastType.ERROR);
                } else {
                    ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
                }
            } else {
                TaskRunner.runOnUiThread(new LoginCaptchaRetryTask(this, loginTask));
                if (code == 13) {
                    ToastUtil.show("请输入验证码!", ToastUtil.ToastType.ERROR);
                } else if (code == 12) {
                    ToastUtil.show("验证码输入错误!", ToastUtil.ToastType.ERROR);
                }
            }

            LoginManager.getInstance();
            LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, requestData.ucid, false);
            AccountUcidLoginFragment.onLoginFailed(fragment);
        }
    }

    @Override
    public void willRequest() {
        UiHelper.showDialogSafely(request);
    }

    @Override
    public void willCallback() {
        UiHelper.dismissDialogSafely(request);
    }
}
