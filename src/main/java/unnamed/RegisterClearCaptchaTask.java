/*
 * Clears the register page's captcha input, reaching the page through the owning
 * RegisterResultCallback, which posts this task for code 137.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

final class RegisterClearCaptchaTask implements Runnable {
    final RegisterResultCallback owner;

    RegisterClearCaptchaTask(RegisterResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AccountSMSCodeRegisterDialogPage.getCaptchaEdit(owner.page).setText("");
    }


}
