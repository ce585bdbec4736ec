/*
 * UI-thread step for a bind that needs a captcha. It sends through the captcha sender, shows the
 * captcha layout and dismisses the loading dialog. It then opens the SMS-code page with the
 * trimmed phone number and isNeedShowCaptha set true, nested under args.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;
import cn.brivovia.framework.BrivoViaClientApplication;

final class PhoneBindCaptchaTask implements Runnable {
    final PhoneBindCallback parent;
    final SmsCodeSender smsSender;

    PhoneBindCaptchaTask(PhoneBindCallback phoneBindCallback, SmsCodeSender smsCodeSender) {
        this.parent = phoneBindCallback;
        this.smsSender = smsCodeSender;
    }
    @Override
    public void run() {
        this.smsSender.send();
        // The load-failed toast appears only if the captcha layout was already shown before this
        // attempt; the check runs before setVisibility, so a first display raises no toast.
        if (PhoneBindDialogFragment.getCaptchaLayout(this.parent.fragment).isShown()) {
            ToastUtil.show(BrivoViaClientApplication.getInstance().getString(R.string.account_captcha_load_failed), ToastUtil.ToastType.ERROR);
        }
        PhoneBindDialogFragment.getCaptchaLayout(this.parent.fragment).setVisibility(View.VISIBLE);
        UiHelper.dismissDialogSafely(this.parent.request);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PhoneBindDialogFragment.getPhoneInput(this.parent.fragment).getText().toString().trim());
        bundle.putBoolean("isNeedShowCaptha", true);
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("args", bundle);
        String name = PhoneBindSMSCodeDialogFragment.class.getName();
        PhoneBindDialogFragment.startFragment2(name, bundle2);
    }
}
