/*
 * Runnable that TicketLoginRequestCallback posts to the UI thread to show a captcha after a failed
 * ticket login.
 */
package unnamed;

final class TicketLoginRetryTask implements Runnable {
    final TicketLoginRequestCallback callback;
    final CaptchaGarnisher request;

    TicketLoginRetryTask(TicketLoginRequestCallback callback, CaptchaGarnisher request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
