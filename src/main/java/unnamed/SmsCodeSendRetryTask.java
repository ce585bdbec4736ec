/*
 * Runnable that SmsCodeSendRequestCallback posts to show the captcha after a failed SMS code
 * request.
 */
package unnamed;

final class SmsCodeSendRetryTask implements Runnable {
    final SmsCodeSendRequestCallback callback;
    final CaptchaGarnisher task;

    SmsCodeSendRetryTask(SmsCodeSendRequestCallback callback, CaptchaGarnisher task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public final void run() {
        task.show();
    }
}
