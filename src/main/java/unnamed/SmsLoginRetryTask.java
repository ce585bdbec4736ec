/*
 * Runnable that shows the captcha view built by SmsLoginCallback for codes 13 and 12, posted
 * through TaskRunner.runOnUiThread.
 */
package unnamed;

final class SmsLoginRetryTask implements Runnable {

    final SmsLoginCallback owner;
    final CaptchaGarnisher request;

    SmsLoginRetryTask(SmsLoginCallback smsLoginCallback, CaptchaGarnisher captchaGarnisher) {
        this.owner = smsLoginCallback;
        this.request = captchaGarnisher;
    }

    public final void run() {
        request.show();
    }
}
