package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

/** Puts the focus and the keyboard on the SMS code field once the SMS login dialog shows. */
public final class LoginStartRunnable implements Runnable {
    final AccountSMSCodeLoginDialogPage page;

    public LoginStartRunnable(AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.getActivity() != null && AccountSMSCodeLoginDialogPage.getSmsCodeInput(page) != null) {
            UiHelper.focusEditText(AccountSMSCodeLoginDialogPage.getSmsCodeInput(page));
        }
    }
}
