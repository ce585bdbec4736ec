/*
 * Posted to the UI thread when the server asks for a captcha or rejects one. It first makes the
 * login window's captcha area visible, then asks the captcha helper to refresh the captcha for the
 * request's username.
 */
package unnamed;

final class LoginRetryRunnable implements Runnable {
    final ImLoginRequestCallback owner;
    final CaptchaGarnisher loginTask;
    final GameRequest loginInfo;

    LoginRetryRunnable(ImLoginRequestCallback owner, CaptchaGarnisher captchaGarnisher, GameRequest loginInfo) {
        super();
        this.owner = owner;
        this.loginTask = captchaGarnisher;
        this.loginInfo = loginInfo;
    }

    @Override
    public final void run() {
        ImLoginWindow.setCaptchaVisible(owner.loginWindow, true);
        this.loginTask.refreshCaptcha(this.loginInfo.username);
    }
}
