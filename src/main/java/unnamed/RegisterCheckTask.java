/*
 * Runnable that moves focus to the register page's password field through UiHelper.focusEditText.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterFragment;

public final class RegisterCheckTask implements Runnable {

    final AccountUcidRegisterFragment fragment;

    public RegisterCheckTask(AccountUcidRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiHelper.focusEditText(AccountUcidRegisterFragment.getPasswordEdit(fragment));
    }
}
