package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;

/** Puts the focus and the keyboard on the password field once the UCID register dialog shows. */
public final class FocusUsernameTask implements Runnable {
    final AccountUcidRegisterDialogPage page;

    public FocusUsernameTask(AccountUcidRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.getActivity() != null && AccountUcidRegisterDialogPage.getUsernameEdit(page) != null) {
            UiHelper.focusEditText(AccountUcidRegisterDialogPage.getUsernameEdit(page));
        }
    }
}
