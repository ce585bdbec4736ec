/*
 * Runnable that shows the captcha view built by SmsRegisterCallback for codes 13 and 12, posted
 * through TaskRunner.runOnUiThread.
 */
package unnamed;

final class SmsRegisterRetryTask implements Runnable {

    final SmsRegisterCallback owner;
    final CaptchaGarnisher request;

    SmsRegisterRetryTask(SmsRegisterCallback smsRegisterCallback, CaptchaGarnisher captchaGarnisher) {
        this.owner = smsRegisterCallback;
        this.request = captchaGarnisher;
    }

    public final void run() {
        request.show();
    }
}
