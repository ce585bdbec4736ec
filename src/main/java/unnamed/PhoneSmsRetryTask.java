/*
 * Runnable that shows the captcha view built by PhoneSmsCodeCallback, posted through
 * TaskRunner.runOnUiThread.
 */
package unnamed;

final class PhoneSmsRetryTask implements Runnable {

    final PhoneSmsCodeCallback owner;
    final CaptchaGarnisher request;

    PhoneSmsRetryTask(PhoneSmsCodeCallback phoneSmsCodeCallback, CaptchaGarnisher captchaGarnisher) {
        this.owner = phoneSmsCodeCallback;
        this.request = captchaGarnisher;
    }

    public final void run() {
        request.show();
    }
}
