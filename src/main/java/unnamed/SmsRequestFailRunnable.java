/*
 * UI-thread reaction to SMS request codes 12 and 13. It cancels the sender, shows the validation
 * hint only if the captcha was already on screen, then shows the captcha layout and stops the
 * countdown.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsRequestFailRunnable implements Runnable {
    final SmsRequestCallback parent;
    final SmsCodeSender call;

    SmsRequestFailRunnable(SmsRequestCallback parent, SmsCodeSender call) {
        this.parent = parent;
        this.call = call;
    }

    @Override
    public final void run() {
        this.call.cancel();
        // The check runs before applyCaptchaVisible(true), so it sees the layout state from before
        // this switch.
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.parent.fragment).isShown()) {
            ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForBind(this.parent.fragment).getString(R.string.account_validation_failed_hint), ToastUtil.ToastType.ERROR);
        }

        PhoneBindSMSCodeDialogFragment.applyCaptchaVisible(this.parent.fragment, true);
        this.parent.fragment.stopCountdown();
    }
}
