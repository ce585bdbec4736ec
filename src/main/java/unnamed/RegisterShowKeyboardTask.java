/*
 * Passes the register page's SMS code input to UiHelper.focusEditText, so callers can post the
 * focus request instead of making it inline.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class RegisterShowKeyboardTask implements Runnable {

    final AccountSMSCodeRegisterDialogPage page;

    public RegisterShowKeyboardTask(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        UiHelper.focusEditText(AccountSMSCodeRegisterDialogPage.getSmsCodeEdit(page));
    }

}
