/*
 * Handles the result of a ticket login request, with willRequest and willCallback showing and
 * hiding the loading dialog around it. On success it reports the logged-in state, closes the host
 * activity and tracks the sign-in. On failure it shows a captcha or a toast, or for codes 139 and
 * 140 moves to the SMS code page unless a feature flag turns that off. It then reports the
 * unlogged-in state.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.account.pages.AccountTicketLoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class TicketLoginRequestCallback implements AsyncRequestListener {
    final AccountTicketLoginFragment fragment;
    final LoadingDialog request;

    public TicketLoginRequestCallback(AccountTicketLoginFragment fragment, LoadingDialog request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void willRequest() {
        UiHelper.showDialogSafely(this.request);
    }

    @Override
    public final void callback(Object result, Object context) {
        JSONObject response = null;
        AccountApiResponse apiResponse = (AccountApiResponse) result;
        // The request context carries the account name and the result code that each state report
        // passes on.
        GameRequest gameRequest = (GameRequest) context;
        if (apiResponse.data instanceof JSONObject) {
            response = (JSONObject) apiResponse.data;
        }
        // Falls back to 0 when there is no JSON data or no isCheckCaptcha key.
        int isCheckCaptcha = response != null ? response.optInt("isCheckCaptcha", 0) : 0;

        if (apiResponse.success) {
            ToastUtil.show("\u767b\u5f55\u6210\u529f", ToastUtil.ToastType.SUCCESS);
            AccountSession.onLoginSuccess();
            if (AccountSession.isFirstLogin()) {
                AccountSession.setFirstLogin(false);
            }

            AccountManager.getInstance().getAccountUtil();
            // The logged-in state is reported only if the account util confirms the login after
            // onLoginSuccess.
            if (AccountUtil.isLoggedIn()) {
                LoginManager.getInstance();
                LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, gameRequest.resultCode, false);
            }

            // isAdded guards getActivity, which returns null once the fragment is detached, so a
            // late callback neither finishes the activity nor tracks the sign-in.
            if (this.fragment.isAdded()) {
                this.fragment.getActivity().finish();

                StatisticsTracker tracker = StatisticsTracker.getInstance();
                AccountManager.getInstance().getAccountUtil();
                tracker.track("signinsuccess", "all_all", String.valueOf(AccountUtil.getUcid()), "sj");
            }
        } else {
            CaptchaGarnisher task = new CaptchaGarnisher(AccountTicketLoginFragment.getCaptchaLayout(this.fragment), gameRequest.account, LoginType.TicketLogin);

            // Here only codes 13 and 12, or an isCheckCaptcha of 1, bring up the captcha, a
            // narrower set than the SMS send callback uses.
            if (apiResponse.code == 13 || apiResponse.code == 12 || isCheckCaptcha == 1) {
                TaskRunner.runOnUiThread(new TicketLoginRetryTask(this, task));
                if (apiResponse.code == 13) {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801!", ToastUtil.ToastType.ERROR);
                } else {
                    if (apiResponse.code == 12) {
                        ToastUtil.show("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef!", ToastUtil.ToastType.ERROR);
                    }
                }
            } else {
                // Codes 139 and 140 take the SMS route; any other code shows the server's message.
                if (apiResponse.code != 139 && apiResponse.code != 140) {
                    ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
                } else {
                    // If the captcha layout is already visible, the new captcha for this account
                    // is shown on the UI thread.
                    if (AccountTicketLoginFragment.getCaptchaLayout(this.fragment).getVisibility() == View.VISIBLE) {
                        TaskRunner.runOnUiThread(new TicketLoginSmsRetryTask(this, task));
                    }
                    // With the disableSmsCode flag on, only a generic login failure toast is
                    // shown, and only while the fragment is attached.
                    if (FeatureSwitch.getFlag("disableSmsCode")) {
                        if (this.fragment.isAdded()) {
                            ToastUtil.show(this.fragment.getActivity().getString(R.string.account_login_failed), ToastUtil.ToastType.ERROR);
                        }
                    } else {
                        JSONObject requestData = new JSONObject();
                        // An exception from put is ignored, which leaves that key out of the data
                        // passed on.
                        try {
                            requestData.put("phonenum", gameRequest.account);
                            requestData.put("isNeedCaptcha", false);
                        } catch (JSONException e) {
                        }

                        FragmentArgs fragmentArgs = new FragmentArgs();
                        // arg1 set to 1, plus the JSON with phonenum and isNeedCaptcha set to
                        // false, is packed under fragment_args for the SMS code send page.
                        fragmentArgs.arg1 = 1;
                        fragmentArgs.data = requestData.toString();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("fragment_args", fragmentArgs);
                        this.fragment.startFragment(AccountSMSCodeSendFragment.class, bundle);
                        ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
                    }
                }
            }

            // Every failure path, the SMS redirect included, ends by reporting the unlogged-in
            // state with the request's result code.
            LoginManager.getInstance();
            LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, gameRequest.resultCode, false);
        }
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(this.request);
    }
}
