/*
 * Posted by RegisterResultCallback for response codes 12 and 13. It switches the register page to
 * captcha entry with postViewStateUpdate(true), then has the CaptchaGarnisher refresh the captcha
 * for the request's phone number.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

final class RegisterLoginRetryTask implements Runnable {

    final RegisterResultCallback owner;
    final CaptchaGarnisher sender;
    final GameRequest params;

    RegisterLoginRetryTask(RegisterResultCallback owner, CaptchaGarnisher sender, GameRequest params) {
        this.owner = owner;
        this.sender = sender;
        this.params = params;
    }

    @Override
    public void run() {
        AccountSMSCodeRegisterDialogPage.postViewStateUpdate(owner.page, true);
        sender.refreshCaptcha(params.phoneNumber);
    }


}
