/*
 * Listens to one asynchronous SMS-code request. willRequest shows the loading dialog, willCallback
 * dismisses it, and callback reads the AccountApiResponse to pick one of three outcomes. The phone
 * given at construction goes to the next page and is also used to load the captcha.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

/**
 * The answer to the SMS code the phone register dialog asked for: sent, the SMS code register
 * dialog opens with the phone; a captcha asked (12, 13 or isCheckCaptcha), the captcha shows;
 * else the server's message.
 */
public final class RegisterSmsRequestCallback implements AsyncRequestListener {
    final AccountPhoneRegisterDialogPage page;
    final LoadingDialog loadingView;
    final String phone;

    public RegisterSmsRequestCallback(AccountPhoneRegisterDialogPage page, LoadingDialog loadingView, String phone) {
        this.page = page;
        this.loadingView = loadingView;
        this.phone = phone;
    }

    @Override
    public void callback(Object object, Object object2) {
        AccountApiResponse response = (AccountApiResponse) object;
        JSONObject data = response.data instanceof JSONObject ? (JSONObject) response.data : null;
        // A missing data object or flag counts as 0, so then only codes 12 and 13 bring up the
        // captcha.
        int checkCaptcha = data != null ? data.optInt("isCheckCaptcha", 0) : 0;
        // Success is tested first, so a successful answer whose isCheckCaptcha is 1 still opens
        // the next page.
        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            FrameworkFacade.getInstance().getEnvironment().startFragment(
                    "cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage", bundle);
        } else if (response.code == 13 || response.code == 12 || checkCaptcha == 1) {
            AccountPhoneRegisterDialogPage.getCaptchaLayout(page).setVisibility(android.view.View.VISIBLE);
            // Each answer that asks for a captcha makes a new CaptchaGarnisher on the captcha
            // layout and loads a fresh captcha for the phone.
            new CaptchaGarnisher(AccountPhoneRegisterDialogPage.getCaptchaLayout(page), phone, LoginType.SendSmsCode)
                    .refreshCaptcha(phone);
            // Code 12 gets its own message, and code 13 or the flag alone gets the other one.
            ToastUtil.show(response.code == 12 ? "验证码输入错误!" : "请输入验证码!", ToastUtil.ToastType.ERROR);
        } else {
            ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
        }
    }

    @Override
    public void willRequest() {
        UiHelper.showDialogSafely(loadingView);
    }

    @Override
    public void willCallback() {
        UiHelper.dismissDialogSafely(loadingView);
    }
}
