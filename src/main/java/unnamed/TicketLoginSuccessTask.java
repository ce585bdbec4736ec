/*
 * Switches the ticket login page to captcha-only view and loads a new captcha for the requested
 * account. The callback posts it for captcha-related failures.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description shows the captcha input and refreshes the captcha
 */
final class TicketLoginSuccessTask implements Runnable {

    final TicketLoginCallback parent;
    final CaptchaGarnisher loginTask;
    final GameRequest req;
    
    TicketLoginSuccessTask(TicketLoginCallback parent, CaptchaGarnisher loginTask, GameRequest req) {
        this.parent = parent;
        this.loginTask = loginTask;
        this.req = req;
    }

    @Override
    public final void run() {
        // The view switch is requested before the refresh.
        AccountTicketLoginDialogPage.postViewToggle(parent.page, true);
        loginTask.refreshCaptcha(req.account);
    }
}
