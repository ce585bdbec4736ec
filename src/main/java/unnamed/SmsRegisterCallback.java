/*
 * Handles the reply to an SMS-code registration request, with the loading dialog shown in
 * willRequest and dismissed in willCallback, and does nothing once the fragment is no longer
 * added. Success resets the session, clears any pending-login flag, blocks going back, finishes
 * the activity, notifies LOGINED and records a signupsuccess event. Every failure that has a
 * response runs its own handling first: clearing the code input, showing a captcha, or opening the
 * SMS send page. It then notifies UNLOGINED with the request's state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

public final class SmsRegisterCallback implements AsyncRequestListener {

    final AccountSMSCodeRegisterFragment fragment;
    final LoadingDialog loadingView;

    public SmsRegisterCallback(AccountSMSCodeRegisterFragment fragment2, LoadingDialog loadingView2) {
        fragment = fragment2;
        loadingView = loadingView2;
    }

    @Override
    public final void callback(Object object, Object object2) {
        AccountApiResponse response = (AccountApiResponse) object;
        // The second argument is the originating request; its account and state feed the follow-up
        // pages and the notifications.
        GameRequest request = (GameRequest) object2;
        if (fragment.isAdded()) {
            // A null response only toasts a generic failure and sends no account-state
            // notification.
            if (response == null) {
                ToastUtil.show("请求失败", ToastUtil.ToastType.ERROR);
            } else if (response.success) {
                ToastUtil.show("注册成功", ToastUtil.ToastType.SUCCESS);
                AccountSession.reset();
                if (AccountSession.hasPendingLogin()) {
                    AccountSession.setPendingLogin(false);
                }

                AccountSMSCodeRegisterFragment.disableGoBack(fragment);
                fragment.getActivity().finish();
                AccountManager.getInstance();
                AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, request.state, false);
                // response.data must be a JSONObject here, or the cast throws after the activity
                // has already finished; its ucid is sent with the event.
                StatisticsTracker.getInstance().track("signupsuccess", "all_all", ((JSONObject) response.data).optString("ucid"), "sj");
            } else {
                String message;
                // Codes 13 and 12 go to the captcha branch at the bottom; every other code is
                // sorted here.
                if (response.code != 13 && response.code != 12) {
                    // Code 137 empties the typed SMS code on the UI thread and asks for it again.
                    if (response.code == 137) {
                        TaskRunner.runOnUiThread(new SmsRegisterClearInputTask(this));
                        message = "短信验证码错误，请重新输入";
                        ToastUtil.show(message, ToastUtil.ToastType.ERROR);
                    } else if (response.code != 139 && response.code != 140) {
                        if (response.code != 13) {
                            ToastUtil.show(response != null ? response.message : "登录频繁!", ToastUtil.ToastType.ERROR);
                        } else {
                            message = response != null ? response.message : "服务器无响应!";
                            ToastUtil.show(message, ToastUtil.ToastType.ERROR);
                        }
                    } else {
                        // For 139 or 140, the disableSmsCode flag chooses between a try-later
                        // toast and opening the SMS send page with the account, which toasts the
                        // server message.
                        if (FeatureSwitch.getFlag("disableSmsCode")) {
                            message = fragment.getActivity().getString(R.string.toast_try_later);
                        } else {
                            FragmentArgs args = new FragmentArgs();
                            args.data = request.account;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("fragment_args", args);

                            // The send page is opened through FrameworkFacade's environment with
                            // the extra arguments false and 2, not through the fragment.
                            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendFragment.class.getName(), bundle, false, 2);
                            message = response.message;
                        }
                        ToastUtil.show(message, ToastUtil.ToastType.ERROR);
                    }
                } else {
                    // Builds a captcha view for the request's account, of type
                    // LoginType.SmsCodeLogin, and shows it on the UI thread.
                    CaptchaGarnisher captchaView = new CaptchaGarnisher(AccountSMSCodeRegisterFragment.getCaptchaLayout(fragment), request.account, LoginType.SmsCodeLogin);
                    TaskRunner.runOnUiThread(new SmsRegisterRetryTask(this, captchaView));
                    message = response.code == 13 ? "请输入验证码!" : "验证码输入错误!";
                    ToastUtil.show(message, ToastUtil.ToastType.ERROR);
                }
                // Reached by every failure with a response, after its own toast.
                AccountManager.getInstance();
                AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, request.state, false);
            }
        }
    }

    @Override
    public final void willRequest() {
        UiHelper.showDialogSafely(loadingView);
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(loadingView);
    }
}
