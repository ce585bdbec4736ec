/*
 * Runnable that the login callback posts to the UI thread; it shows the captcha through the helper
 * it was given.
 */
package unnamed;

final class LoginCaptchaRetryTask implements Runnable {

    final UcidLoginCallback loginCallback;
    final CaptchaGarnisher loginTask;

    LoginCaptchaRetryTask(UcidLoginCallback loginCallback, CaptchaGarnisher loginTask) {
        this.loginCallback = loginCallback;
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        loginTask.show();
    }
}
