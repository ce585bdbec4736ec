package unnamed;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

/** Puts the focus and the keyboard on the phone field once the phone register dialog shows. */
public final class RegisterInitRunnable implements Runnable {
    final AccountPhoneRegisterDialogPage page;

    public RegisterInitRunnable(AccountPhoneRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.getActivity() != null && AccountPhoneRegisterDialogPage.getPhoneInput(page) != null) {
            UiHelper.focusEditText(AccountPhoneRegisterDialogPage.getPhoneInput(page));
        }
    }
}
