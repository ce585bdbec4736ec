/*
 * Handles the response to the send-SMS-code request made from the login page. willRequest shows
 * the loading dialog and willCallback dismisses it. callback then picks one outcome: on success it
 * opens the SMS login page with the phone number, when a captcha is needed it opens the SMS send
 * page with a JSON payload, on code 12 it only logs, and otherwise it shows the server message.
 * Both page launches go through TaskRunner.runOnUiThread.
 */
package unnamed;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

import org.json.JSONObject;

public final class LoginSmsCodeCallback implements AsyncRequestListener {

    final AccountSMSCodeLoginDialogPage page;
    final LoadingDialog request;

    final String phoneNumber;

    /**
     * @param phoneNumber     手机号
     */
    public LoginSmsCodeCallback(AccountSMSCodeLoginDialogPage page, LoadingDialog request, String phoneNumber) {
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
        // isCheckCaptcha falls back to 0 when data is not a JSONObject or lacks the field. Success
        // is tested first, so only a failed response with an explicit 1, or codes 13, 21 or 23,
        // takes the captcha branch.
        if (response.success) {
            // 短信验证码下发成功
            FragmentArgs args = new FragmentArgs();
            args.data = phoneNumber;
            // FragmentArgs carries the bare phone number in data, and StartLoginFragmentTask puts
            // it in the Bundle under "args".
            TaskRunner.runOnUiThread(new StartLoginFragmentTask(this, args));
        } else if (response.code == 13 ||
                response.code == 21 ||
                response.code == 23 ||
                isCheckCaptcha == 1 ) {
            // 需要验证码
            org.json.JSONObject param = new org.json.JSONObject();
            // param becomes {"phonenum": phoneNumber, "isNeedCaptcha": true}. A JSONException is
            // swallowed, and param keeps any keys already set.
            try {
                param.put("phonenum", phoneNumber);
                param.put("isNeedCaptcha", true);
            } catch (org.json.JSONException ignored) {
            }

            // 启动短信验证码发送界面
            FragmentArgs args = new FragmentArgs();
            // Unlike the success path, this launch sets arg1 to 1 and sends the JSON string as
            // data; StartSendFragmentTask stores it under "fragment_args".
            args.arg1 = 1;
            args.data = param.toString();
            TaskRunner.runOnUiThread(new StartSendFragmentTask(this, args));
        } else if (response.code == 12) {
            Logger.log("AccountSMSCodeLoginDialogPage# SmsCodeSendCallback captcha error");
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
