/*
 * Handles the result of the SMS code request, with the same loading-dialog handling as
 * SmsBindCallback. On success it hides the captcha and starts the countdown on the UI thread.
 * Failures, by code, show the captcha with a new sender, reset the layout, finish the activity or
 * toast the message. Responses report bizType 2, step 2 with their code, except where the early
 * return skips the report; a null response reports 0.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SmsRequestCallback implements AsyncRequestListener {
    final PhoneBindSMSCodeDialogFragment fragment;
    final LoadingDialog callback;

    public SmsRequestCallback(PhoneBindSMSCodeDialogFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.callback = dialog;
    }

    @Override
    public final void callback(Object result, Object extra) {
        AccountApiResponse response = (AccountApiResponse) result;
        if (response != null) {
            if (response.success) {
                TaskRunner.runOnUiThread(new ResetSmsStateRunnable(this));
                BindStatistics.reportBizStatus("act_bind_request_result", 2, 2, response.code);
            } else {
                switch (response.code) {
                    case 12:
                    case 13:
                        // Codes 12 and 13 switch to captcha mode through SmsRequestFailRunnable,
                        // which also stops the countdown.
                        SmsCodeSender sender = new SmsCodeSender(PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment), LoginType.SmsCodeLogin, new SmsRequestErrorCallback(this));
                        TaskRunner.runOnUiThread(new SmsRequestFailRunnable(this, sender));
                        break;
                    case 180:
                        // Code 180 hides the captcha and stops the countdown without a toast.
                        TaskRunner.runOnUiThread(new SmsRequestResetRunnable(this));
                        break;
                    case 177:
                    case 179:
                        if (FeatureSwitch.getFlag("disableSmsCode")) {
                            ToastUtil.show(this.fragment.getActivity().getString(R.string.account_close_smscode_feature_desc), ToastUtil.ToastType.ERROR);
                            // This early return skips the status report below, so with the flag
                            // set, codes 177 and 179 are not reported.
                            return;
                        }

                        this.fragment.getActivity().finish();
                        // The activity is finished first. The toast text is taken from the
                        // fragment's application, not the finished activity.
                        ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForTimer(this.fragment).getString(R.string.account_check_network_retry), ToastUtil.ToastType.ERROR);
                        break;
                    default:
                        ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
                }

                BindStatistics.reportBizStatus("act_bind_request_result", 2, 2, response.code);
            }
        } else {
            // A null response is treated as a network exception.
            ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForObserver(this.fragment).getString(R.string.account_network_exception), ToastUtil.ToastType.ERROR);
            BindStatistics.reportBizStatus("act_bind_request_result", 2, 2, 0);
        }

    }

    @Override
    public final void willRequest() {
        UiHelper.showDialogSafely(this.callback);
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(this.callback);
    }
}
