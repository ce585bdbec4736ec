/*
 * Runnable that shows the captcha it was built with, so that showing the captcha can be queued and
 * run later.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SmsCodeSendRetryRunnable implements Runnable {
    final AccountSMSCodeSendFragment fragment;
    final CaptchaGarnisher request;

    public SmsCodeSendRetryRunnable(AccountSMSCodeSendFragment fragment, CaptchaGarnisher request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void run() {
        request.show();
    }
}
