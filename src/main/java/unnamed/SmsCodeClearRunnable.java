/*
 * UI-thread reaction to bind code 137. It empties the field returned by getPhoneInput and shows
 * the SMS code error toast. It empties the captcha input only when the captcha layout is shown.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsCodeClearRunnable implements Runnable {
    final SmsBindCallback parent;

    SmsCodeClearRunnable(SmsBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.getPhoneInput(this.parent.fragment).setText("");
        ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForResult(this.parent.fragment).getString(R.string.account_sms_code_error2), ToastUtil.ToastType.ERROR);
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.parent.fragment).isShown()) {
            PhoneBindSMSCodeDialogFragment.getCaptchaInput(this.parent.fragment).setText("");
        }

    }
}
