/*
 * Toolbar callback for the SMS register page. Back only hands off to the fragment's onBackPressed,
 * with no stack clearing or account notification, and title and right-option clicks do nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterTitleListener extends ToolbarCallback {
    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterTitleListener(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {}

    @Override
    public final void onOptionTextRightClick() {}
}
