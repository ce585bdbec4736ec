/*
 * Receives the result of the request that sends an SMS code to one phone number. willRequest shows
 * the loading dialog and willCallback dismisses it. callback then either opens the SMS code login
 * page with the number or, on failure, shows a captcha on the UI thread, an error toast, or both.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

import org.json.JSONObject;

public final class SmsCodeSendRequestCallback implements AsyncRequestListener {
    final AccountSMSCodeSendFragment fragment;
    /**
     * Loading dialog that is shown while the request runs.
     */
    final LoadingDialog request;
    /**
     * Number the code was requested for; it is passed on to the login page or to the captcha.
     */
    final String phoneNumber;

    public SmsCodeSendRequestCallback(AccountSMSCodeSendFragment fragment, LoadingDialog request, String phoneNumber) {
        this.fragment = fragment;
        this.request = request;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void callback(Object result, Object context) {
        JSONObject response = null;
        AccountApiResponse apiResponse = (AccountApiResponse) result;
        if (apiResponse.data instanceof JSONObject) {
            response = (JSONObject) apiResponse.data;
        }
        // isCheckCaptcha falls back to 0 when the response data is not a JSON object or lacks the
        // key, so only the result code decides then.
        int isCheckCaptcha = response != null ? response.optInt("isCheckCaptcha", 0) : 0;

        if (apiResponse.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phoneNumber;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            // On success the phone number goes to the login page as the data of a FragmentArgs
            // stored under fragment_args.
            this.fragment.startFragment(AccountSMSCodeLoginFragment.class, bundle);
        } else {
            CaptchaGarnisher task = new CaptchaGarnisher(AccountSMSCodeSendFragment.getCaptchaLayout(this.fragment), this.phoneNumber, LoginType.SendSmsCode);

            // Codes 13, 12, 23 and 21, or an isCheckCaptcha of 1, bring up the captcha. For
            // example, code 23 shows the captcha with no toast, while codes 13 and 12 also show a
            // fixed error message.
            if (apiResponse.code == 13 || apiResponse.code == 12 || apiResponse.code == 23 || apiResponse.code == 21 || isCheckCaptcha == 1) {
                // Posting through TaskRunner.runOnUiThread puts the captcha display on the UI
                // thread, whichever thread delivers the callback.
                TaskRunner.runOnUiThread(new SmsCodeSendRetryTask(this, task));

                if (apiResponse.code == 13) {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801!", ToastUtil.ToastType.ERROR);
                } else {
                    if (apiResponse.code == 12) {
                        ToastUtil.show("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef!", ToastUtil.ToastType.ERROR);
                    }
                }
            } else {
                // Any other failure shows the server's own message.
                ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
            }
        }
    }

    @Override
    public final void willRequest() {
        UiHelper.showDialogSafely(this.request);
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(this.request);
    }
}
