/*
 * Handles the result of the bind request. The loading dialog is shown before the request and
 * dismissed before the callback. On success it shows a toast, records statistics, turns off SMS
 * auto-fill and finishes the activity. Failures are sorted by code into captcha handling, clearing
 * the code, a feature-off message or a plain error toast, and then error statistics are sent. Both
 * outcomes pass the response to finishWithResult. A null response only shows a retry toast.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import org.json.JSONObject;

public final class SmsBindCallback implements AsyncRequestListener {
    final PhoneBindSMSCodeDialogFragment fragment;
    final LoadingDialog callback;

    public SmsBindCallback(PhoneBindSMSCodeDialogFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.callback = dialog;
    }

    @Override
    public final void callback(Object result, Object extra) {
        AccountApiResponse response = (AccountApiResponse) result;
        if (response != null) {
            if (response.success) {
                ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForDialog(this.fragment).getString(R.string.account_success_bind), ToastUtil.ToastType.SUCCESS);
                StatisticsTracker.getInstance().record("bindphonesuccess", AuthLauncher.getSource() + "_sdbd");
                // Closes the BindStatistics session with where 11 and result 1.
                BindStatistics.getInstance().recordCompleted();
                BindStatistics.reportBizStatus("act_bind_request_result", 1, 1, response.code);
                AccountSession.onBindSuccess();
                PhoneBindSMSCodeDialogFragment.disableSmsAutoFill(this.fragment);
                this.fragment.getActivity().finish();
            } else {
                // Codes 12 and 13 build a captcha sender on the captcha layout, whose listener
                // stores the ticket it delivers. The failure runnable then cancels the sender and
                // shows a toast.
                switch (response.code) {
                    case 12:
                    case 13:
                        SmsCodeSender sender = new SmsCodeSender(PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment), LoginType.SmsCodeLogin, new SmsBindInputCallback(this));
                        TaskRunner.runOnUiThread(new SmsBindFailureRunnable(this, sender));
                        break;
                    case 137:
                        // Code 137 clears the entered code, and the captcha text too if the
                        // captcha is shown.
                        TaskRunner.runOnUiThread(new SmsCodeClearRunnable(this));
                        break;
                    case 179:
                        // With the flag set, the activity stays open and shows a message; without
                        // it, the activity is finished with no toast.
                        if (FeatureSwitch.getFlag("disableSmsCode")) {
                            ToastUtil.show(this.fragment.getActivity().getString(R.string.account_close_smscode_feature_desc), ToastUtil.ToastType.ERROR);
                        } else {
                            this.fragment.getActivity().finish();
                        }
                        break;
                    default:
                        ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
                }

                // error_code is kept only if a BindStatistics session is open.
                BindStatistics.getInstance().recordInt("error_code", response.code);
                BindStatistics.reportBizStatus("act_bind_request_result", 1, 1, response.code);
            }

            // Runs for success and for every failure code. data is cast to JSONObject, so it must
            // be null or a JSONObject.
            PhoneBindSMSCodeDialogFragment.finishWithResult(response.success, response.message, (JSONObject) response.data);
        } else {
            ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForRetry(this.fragment).getString(R.string.account_check_network_retry), ToastUtil.ToastType.ERROR);
            // Status 0 marks a missing response.
            BindStatistics.reportBizStatus("act_bind_request_result", 1, 1, 0);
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
