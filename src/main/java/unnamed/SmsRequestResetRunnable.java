/*
 * UI-thread reaction to SMS request code 180: it hides the captcha layout through
 * applyCaptchaVisible(false) and stops the countdown.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsRequestResetRunnable implements Runnable {
    final SmsRequestCallback parent;

    SmsRequestResetRunnable(SmsRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.applyCaptchaVisible(this.parent.fragment, false);
        this.parent.fragment.stopCountdown();
    }
}
