/*
 * Handles the result of the SMS register request. willRequest and willCallback show and dismiss
 * the loading dialog. On success callback shows a success toast, reports LOGINED to
 * AccountManager, finishes the activity and tracks the signup. Each failure with a response shows
 * an error toast and, depending on the code, switches to captcha entry, clears inputs or opens the
 * SMS send page.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

public final class RegisterResultCallback implements AsyncRequestListener {

    final AccountSMSCodeRegisterDialogPage page;
    final LoadingDialog request;

    public RegisterResultCallback(AccountSMSCodeRegisterDialogPage page, LoadingDialog request) {
        this.page = page;
        this.request = request;
    }

    @Override
    public final void callback(Object data, Object object) {
        AccountApiResponse response = (AccountApiResponse) data;
        // object carries the GameRequest that was sent; its sessionId and phoneNumber feed the
        // branches below.
        GameRequest params = (GameRequest)object;

        // A null response only shows "请求失败"; no account state is reported and no view changes.
        if (response == null) {
            ToastUtil.show("请求失败", ToastUtil.ToastType.ERROR);
        } else if (response.success) {
            ToastUtil.show(AccountSMSCodeRegisterDialogPage.getApplication(page).getString(R.string.alert_login_success), ToastUtil.ToastType.SUCCESS);
            LoginManager.isAccountReady();
            AccountSMSCodeRegisterDialogPage.clearAutoSendPending(page);
            AccountManager.getInstance();
            AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, params.sessionId, false);
            // Finishing is guarded by isAdded, so a page no longer attached does not reach
            // getActivity.
            if (page.isAdded()) {
                page.getActivity().finish();
            }
            // On this path data is cast to JSONObject; optString gives "" when ucid is missing,
            // and that value is tracked as is.
            JSONObject res = (JSONObject) response.data;
            String ucid = res.optString("ucid");
            StatisticsTracker.getInstance().track("signupsuccess", "all_all", ucid, "sj");
        } else {
            String tips;
            if (response != null && (response.code == 13
                    || response.code == 12)) {
                // For codes 13 and 12 the CaptchaGarnisher is bound to the page's captcha layout
                // and phone number with LoginType.SmsCodeLogin. RegisterLoginRetryTask then shows
                // that layout and refreshes the captcha, and the toast depends on the code.
                CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page), params.phoneNumber, LoginType.SmsCodeLogin);
                TaskRunner.runOnUiThread(new RegisterLoginRetryTask(this, captchaGarnisher, params));
                tips = response.code == 13 ? "请输入验证码!" : "验证码输入错误!";
                ToastUtil.show(tips, ToastUtil.ToastType.ERROR);
            } else if (response.code == 137) {
                // For code 137 the SMS code input is cleared. If the captcha layout is on screen,
                // the captcha input is also cleared and the page returns to the SMS layout through
                // postViewStateUpdate(false).
                TaskRunner.runOnUiThread(new RegisterClearCodeTask(this));
                ToastUtil.show("短信验证码错误，请重新输入", ToastUtil.ToastType.ERROR);
                if (AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page).isShown()) {
                    TaskRunner.runOnUiThread(new RegisterClearCaptchaTask(this));
                    AccountSMSCodeRegisterDialogPage.postViewStateUpdate(page, false);
                }
            } else if (response.code == 139 || response.code == 140) {
                // For 139 and 140 the disableSmsCode flag decides. If set, the toast uses
                // t_disable_sms_service_by_pm and nothing opens. Otherwise the SMS send page opens
                // with arg1 0 and the bare phone number under "fragment_args", and the toast shows
                // the server message.
                if (FeatureSwitch.getFlag("disableSmsCode")) {
                    tips = AccountSMSCodeRegisterDialogPage.getApplication(page).getString(R.string.t_disable_sms_service_by_pm);
                } else {
                    // 启动短信验证码发送界面
                    FragmentArgs args = new FragmentArgs();
                    args.arg1 = 0;
                    args.data = params.phoneNumber;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fragment_args", args);

                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);

                    tips = response.message;
                }
                ToastUtil.show(tips, ToastUtil.ToastType.ERROR);
            } else if (response.code != 13) {
                // Every code not matched above ends here and shows response.message.
                String msg = "登录频繁!";
                if (response != null) {
                    msg = response.message;
                }
                ToastUtil.show(msg, ToastUtil.ToastType.ERROR);
            } else {
                String msg = "服务器无响应!";
                if (response != null) {
                    msg = response.message;
                }
                ToastUtil.show(msg, ToastUtil.ToastType.ERROR);
            }
            AccountManager.getInstance();
            // After its toast, each failure with a response reports UNLOGINED with the request's
            // sessionId.
            AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, params.sessionId, false);
        }
    }

    @Override
    public final void willRequest() {
        UiHelper.showDialogSafely(request);
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(request);
    }
}
