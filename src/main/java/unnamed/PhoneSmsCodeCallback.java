/*
 * Handles the reply to a request that sends a registration SMS code to a phone number, with the
 * loading dialog shown in willRequest and dismissed in willCallback. On success the phone goes
 * into FragmentArgs under "fragment_args" to open the SMS-code register page. On failure a captcha
 * view is built and shown on the UI thread for codes 13, 12, 21 or 23 or when the reply's
 * isCheckCaptcha value is 1; any other failure toasts the server message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountPhoneRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

import org.json.JSONObject;

public final class PhoneSmsCodeCallback implements AsyncRequestListener {

    final AccountPhoneRegisterFragment fragment;
    final LoadingDialog loadingView;
    final String phone;

    public PhoneSmsCodeCallback(AccountPhoneRegisterFragment fragment, LoadingDialog loadingView, String phone) {
        this.fragment = fragment;
        this.loadingView = loadingView;
        this.phone = phone;
    }

    @Override
    public final void callback(Object object, Object object2) {
        // The response must be non-null, because its data is read before success is checked.
        AccountApiResponse response = (AccountApiResponse) object;
        Object dataObj = response.data;
        // Missing or non-JSON data gives null here, so the isCheckCaptcha value falls back to 0.
        JSONObject jsonObj = dataObj instanceof JSONObject ? (JSONObject) dataObj : null;
        int seconds = jsonObj != null ? jsonObj.optInt("isCheckCaptcha", 0) : 0;
        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);
            fragment.startFragment(AccountSMSCodeRegisterFragment.class, bundle);
        } else {
            // The captcha view is built for every failure, including those that never show it.
            CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountPhoneRegisterFragment.getCaptchaLayout(fragment), phone, LoginType.SendSmsCode);
            // Example: code 21 with isCheckCaptcha 0 shows the captcha with no toast; only 13
            // (asks for the code) and 12 (code was wrong) add their own toast.
            if (response.code == 13 || response.code == 12 || seconds == 1 || response.code == 21 || response.code == 23) {
                TaskRunner.runOnUiThread(new PhoneSmsRetryTask(this, captchaGarnisher));
                if (response.code == 13) {
                    ToastUtil.show("请输入验证码!", ToastUtil.ToastType.ERROR);
                } else if (response.code == 12) {
                    ToastUtil.show("验证码输入错误!", ToastUtil.ToastType.ERROR);
                }
            } else {
                ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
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
