/*
 * Runnable that focuses the first empty field on the UCID login page: the username if it has no
 * text, otherwise the password if that is empty. When both fields are filled, focus does not move.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidEmptyInputCheckTask implements Runnable {
    final AccountUcidLoginFragment fragment;

    public UcidEmptyInputCheckTask(AccountUcidLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountUcidLoginFragment.getUsernameEdit(this.fragment).getText())) {
            UiHelper.focusEditText(AccountUcidLoginFragment.getUsernameEdit(this.fragment));
        } else if (TextUtils.isEmpty(AccountUcidLoginFragment.getPasswordEdit(this.fragment).getText())) {
            UiHelper.focusEditText(AccountUcidLoginFragment.getPasswordEdit(this.fragment));
        }
    }
}
