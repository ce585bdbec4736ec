/*
 * Handles the manual phone-bind request. willRequest shows the loading dialog, and callback
 * dismisses it after handling any branch. A success moves on to the SMS-code page on the UI
 * thread, and codes 12 and 13 start the captcha path. Codes 177 and 179 give either a failure
 * toast or an already-bound exit, depending on a feature flag. A null response shows the
 * too-frequent message. Every branch reports a bind status.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class PhoneBindCallback implements AsyncRequestListener {

    final PhoneBindDialogFragment fragment;
    final LoadingDialog request;

    public PhoneBindCallback(PhoneBindDialogFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.request = loadingDialog;
    }

    @Override
    public void callback(Object obj, Object obj2) {
        AccountApiResponse apiResponse = (AccountApiResponse) obj;
        if (apiResponse != null) {
            if (apiResponse.success) {
                TaskRunner.runOnUiThread(new PhoneBindSmsTask(this));
                BindStatistics.reportBizStatus("act_bind_request_result", 2, 2, apiResponse.code);
            } else {
                switch (apiResponse.code) {
                    case 12:
                    case 13:
                        // The sender passes its result to the fragment's ticket through
                        // PhoneBindSmsCodeReceiver; PhoneBindCaptchaTask calls send() later, on
                        // the UI thread.
                        SmsCodeSender smsCodeSender = new SmsCodeSender(PhoneBindDialogFragment.getCaptchaLayout(this.fragment), LoginType.SmsCodeLogin, new PhoneBindSmsCodeReceiver(this));
                        TaskRunner.runOnUiThread(new PhoneBindCaptchaTask(this, smsCodeSender));
                        break;
                    case 177:
                    case 179:
                        // With disableSmsCode on, only a failure toast is shown and the activity
                        // stays open. Otherwise the activity is finished first, and then an
                        // already-bound toast is shown.
                        if (FeatureSwitch.getFlag("disableSmsCode")) {
                            ToastUtil.show(this.fragment.getActivity().getString(R.string.account_bind_phone_failed), ToastUtil.ToastType.ERROR);
                            break;
                        } else {
                            this.fragment.getActivity().finish();
                            ToastUtil.show(PhoneBindDialogFragment.getAppContext(this.fragment).getString(R.string.account_phone_already_bound), ToastUtil.ToastType.ERROR);
                            break;
                        }
                    default:
                        ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
                        break;
                }
                BindStatistics.reportBizStatus("act_bind_request_result", 2, 2, apiResponse.code);
            }
        } else {
            ToastUtil.show(PhoneBindDialogFragment.getAppContext(this.fragment).getString(R.string.account_bind_phone_frequent), ToastUtil.ToastType.ERROR);
            // A null response has no code, so 0 is reported in its place.
            BindStatistics.reportBizStatus("act_bind_request_result", 2, 2, 0);
        }
        UiHelper.dismissDialogSafely(this.request);
    }

    @Override
    public void willRequest() {
        UiHelper.showDialogSafely(this.request);
    }

    @Override
    public void willCallback() {
    }
}
