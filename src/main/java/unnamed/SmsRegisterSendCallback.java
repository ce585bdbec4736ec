/*
 * Handles the reply to sending an SMS code from the register page, with the loading dialog shown
 * in willRequest and dismissed in willCallback. Success opens the SMS login page with the phone as
 * its argument, through FrameworkFacade's environment. Codes 13, 21 or 23, or an isCheckCaptcha
 * value of 1, open the SMS send page with a JSON argument that asks for a captcha. Code 12 is only
 * logged, and any other failure toasts the server message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsRegisterSendCallback implements AsyncRequestListener {

    final AccountSMSCodeRegisterFragment fragment;
    final LoadingDialog loadingView;

    final String phone;

    public SmsRegisterSendCallback(AccountSMSCodeRegisterFragment fragment2, LoadingDialog loadingView2, String phone2) {
        fragment = fragment2;
        loadingView = loadingView2;
        phone = phone2;
    }

    @Override
    public final void callback(Object object, Object object2) {
        // The response must be non-null, because its data is read before success is checked.
        AccountApiResponse response = (AccountApiResponse) object;
        Object dataObj = response.data;
        JSONObject jsonObj = dataObj instanceof JSONObject ? (JSONObject) dataObj : null;
        // Missing or non-JSON data counts as 0, so only an isCheckCaptcha of exactly 1 forces the
        // captcha path.
        boolean isNeedCaptcha = (jsonObj != null ? jsonObj.optInt("isCheckCaptcha", 0) : 0) == 1;
        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginFragment.class.getName(), bundle);
        } else if (response.code == 13 || response.code == 23 || isNeedCaptcha || response.code == 21) {
            // The send page gets this object as a string, for example
            // {"phonenum":"<phone>","isNeedCaptcha":true}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phonenum", phone);
                jsonObject.put("isNeedCaptcha", true);
            } catch (JSONException e) { /* empty */ }
            FragmentArgs args = new FragmentArgs();
            args.data = jsonObject.toString();
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);
            // Opened with the same extra arguments, false and 2, as SmsRegisterCallback uses for
            // this page.
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendFragment.class.getName(), bundle, false, 2);
        } else if (response.code == 12) {
            // Code 12 shows nothing to the user.
            Logger.error("AccountSMSCodeRegisterFragment# SmsCodeSendCallback : captcha error", new Object[0]);
        } else {
            ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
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
