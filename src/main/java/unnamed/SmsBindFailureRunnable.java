/*
 * UI-thread reaction to bind codes 12 and 13. It cancels the captcha sender built by
 * SmsBindCallback, then shows the captcha error toast if the captcha layout is on screen, or the
 * validation failure hint if it is not.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsBindFailureRunnable implements Runnable {
    final SmsBindCallback parent;
    final SmsCodeSender call;

    SmsBindFailureRunnable(SmsBindCallback parent, SmsCodeSender call) {
        this.parent = parent;
        this.call = call;
    }

    @Override
    public final void run() {
        this.call.cancel();
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.parent.fragment).isShown()) {
            ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForHint(this.parent.fragment).getString(R.string.account_captcha_error), ToastUtil.ToastType.ERROR);
        } else {
            ToastUtil.show(PhoneBindSMSCodeDialogFragment.getApplicationForError(this.parent.fragment).getString(R.string.account_validation_failed_hint), ToastUtil.ToastType.ERROR);
        }

    }
}
