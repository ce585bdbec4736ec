/*
 * Runnable that TicketLoginRequestCallback posts for codes 139 and 140, while a captcha is
 * visible, to show the new captcha.
 */
package unnamed;

final class TicketLoginSmsRetryTask implements Runnable {
    final TicketLoginRequestCallback callback;
    final CaptchaGarnisher request;

    TicketLoginSmsRetryTask(TicketLoginRequestCallback callback, CaptchaGarnisher request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
