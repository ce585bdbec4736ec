/*
 * Handles the response to the send-SMS-code request made from the register page, with willRequest
 * and willCallback showing and dismissing the loading dialog. On success it opens the SMS login
 * page with the phone number under "args". When a captcha is needed it opens the SMS send page
 * with a JSON payload under "fragment_args". Code 12 is only logged, and any other failure shows
 * the server message. Both launches call startFragment directly, not through TaskRunner.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

public final class RegisterSmsCodeSendCallback implements AsyncRequestListener {

    final AccountSMSCodeRegisterDialogPage page;
    final LoadingDialog request;

    final String phoneNumber;

    /**
     * @param phoneNumber        手机号
     */
    public RegisterSmsCodeSendCallback(AccountSMSCodeRegisterDialogPage page, LoadingDialog request, String phoneNumber) {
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

        // isCheckCaptcha is 0 unless data is a JSONObject carrying that field. Success is tested
        // first, so a failure with an explicit 1 takes the captcha branch even for codes outside
        // 13, 21 and 23, code 12 included.
        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phoneNumber;

            Bundle bundle = new Bundle();
            // This launch uses the key "args"; the send page launch below uses "fragment_args",
            // and each page is given its own key.
            bundle.putParcelable("args", args);

            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
        } else if (response.code == 13 ||
                response.code == 21 ||
                response.code == 23 ||
                isCheckCaptcha == 1){
            org.json.JSONObject param = new org.json.JSONObject();
            try {
                // param becomes {"phonenum": phoneNumber, "isNeedCaptcha": true}; a JSONException
                // is swallowed, leaving whatever keys were set.
                param.put("phonenum", phoneNumber);
                param.put("isNeedCaptcha", true);
            } catch (org.json.JSONException ignored) {
            }

            // 启动短信验证码发送界面
            FragmentArgs args = new FragmentArgs();
            // arg1 is 1 here with JSON string data; RegisterResultCallback opens the same page
            // with arg1 0 and the bare phone number.
            args.arg1 = 1;
            args.data = param.toString();

            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);

            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
        } else if (response.code == 12) {
            // Code 12 without isCheckCaptcha set gets only this log line: no toast and no page
            // change.
            Logger.log("AccountSMSCodeRegisterDialogPage# SmsCodeSendCallback : captcha error");
        } else {
            ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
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
