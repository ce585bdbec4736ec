/*
 * Runs on the UI thread after a successful SMS request: it hides the captcha layout and starts the
 * resend countdown.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class ResetSmsStateRunnable implements Runnable {
    final SmsRequestCallback parent;

    ResetSmsStateRunnable(SmsRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.applyCaptchaVisible(this.parent.fragment, false);
        this.parent.fragment.startCountdown();
    }
}
