/*
 * Runnable that the login callback posts after a wrong password, and only while the captcha is
 * visible; it shows the captcha again.
 */
package unnamed;

final class LoginPasswordRetryTask implements Runnable {
    final UcidLoginCallback loginCallback;
    final CaptchaGarnisher loginTask;

    LoginPasswordRetryTask(UcidLoginCallback loginCallback, CaptchaGarnisher loginTask) {
        this.loginCallback = loginCallback;
        this.loginTask = loginTask;
    }
    @Override
    public void run() {
        loginTask.show();
    }
}
