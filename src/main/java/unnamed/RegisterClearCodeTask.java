/*
 * Clears the register page's SMS code input through the owning RegisterResultCallback, which posts
 * this task when the response code is 137.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

final class RegisterClearCodeTask implements Runnable {

    final RegisterResultCallback owner;

    RegisterClearCodeTask(RegisterResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AccountSMSCodeRegisterDialogPage.getSmsCodeEdit(owner.page).setText("");
    }


}
