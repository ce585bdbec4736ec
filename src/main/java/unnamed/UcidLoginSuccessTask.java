/*
 * Switches the UCID login page to captcha-only view and refreshes the captcha for the requested
 * account.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description shows the captcha input and refreshes the captcha
 */
final class UcidLoginSuccessTask implements Runnable {

    final UcidDialogLoginCallback parent;
    final CaptchaGarnisher loginTask;
    final GameRequest req;
    
    UcidLoginSuccessTask(UcidDialogLoginCallback parent, CaptchaGarnisher loginTask, GameRequest req) {
        this.parent = parent;
        this.loginTask = loginTask;
        this.req = req;
    }

    @Override
    public final void run() {
        // The view switch is requested before the captcha refresh.
        AccountUcidLoginDialogPage.toggleViewLater(parent.page, true);
        loginTask.refreshCaptcha(req.account);
    }
}
