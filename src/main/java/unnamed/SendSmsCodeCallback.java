/*
 * Handles the send-SMS-code response on the SMS send page, with the loading dialog shown in
 * willRequest and dismissed in willCallback. Success opens the SMS login page with the phone
 * number. A captcha response posts SendDialogSuccessTask to switch to captcha entry. Codes 20, 22
 * and 24 show the message and post SmsCodeFocusTask, and any other code only shows the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

public final class SendSmsCodeCallback implements AsyncRequestListener {

    final AccountSMSCodeSendDialogPage page;
    final LoadingDialog request;
    final String phoneNumber;

    public SendSmsCodeCallback(AccountSMSCodeSendDialogPage page, LoadingDialog request, String phoneNumber) {
        this.page = page;
        this.request = request;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void callback(Object data, Object object) {
        AccountApiResponse response = (AccountApiResponse) data;

        JSONObject jsonObject = null;
        if (response.data instanceof JSONObject) {
            jsonObject = (JSONObject) response.data;

        }
        // isCheckCaptcha 字段用来识别是否需要验证码
        int isCheckCaptcha = jsonObject != null ? jsonObject.optInt("isCheckCaptcha", 0) : 0;

        // isCheckCaptcha defaults to 0 unless data is a JSONObject with that field. Success is
        // tested first, so an explicit 1 only adds a captcha case for failures.
        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phoneNumber;

            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);

            // Any exception from opening the login page is caught and logged, so the callback
            // returns normally with no toast.
            try {
                FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
            } catch (Exception e) {
                Logger.log();
            }
        } else {
            // Created for every failure before the code is checked, bound to the captcha layout
            // and phone number with LoginType.SendSmsCode; only the captcha branch uses it.
            CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountSMSCodeSendDialogPage.getCaptchaLayout(page), phoneNumber, LoginType.SendSmsCode);
            if (response.code == 13 ||
                    response.code == 12 ||
                    response.code == 23 ||
                    response.code == 21 ||
                    isCheckCaptcha == 1) {
                TaskRunner.runOnUiThread(new SendDialogSuccessTask(this, captchaGarnisher));
                // After the switch is posted, 12 adds the captcha_has_invalid toast and 13 the
                // captcha_is_empty toast; 21, 23 or isCheckCaptcha alone switch the page without a
                // toast.
                if (response.code == 12) {
                    ToastUtil.show(AccountSMSCodeSendDialogPage.getApplication(page).getString(R.string.captcha_has_invalid), ToastUtil.ToastType.ERROR);
                } else if (response.code == 13) {
                    ToastUtil.show(AccountSMSCodeSendDialogPage.getApp(page).getString(R.string.captcha_is_empty), ToastUtil.ToastType.ERROR);
                }
            } else if (response.code == 20 || response.code == 22
                    || response.code == 24) {
                ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
                TaskRunner.runOnUiThread(new SmsCodeFocusTask(this));
            } else {
                ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
            }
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
