/*
 * Toolbar callback for the phone register page. Back runs the fragment's own back handling and
 * then clears the activity stack, and a user who is not logged in also gets an UNLOGINED
 * broadcast; title and right-option clicks do nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

public final class PhoneRegisterTitleListener extends ToolbarCallback {
    final AccountPhoneRegisterFragment fragment;

    public PhoneRegisterTitleListener(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
        ActivityStackManager.getInstance().clearActivities();
        // Only a logged-out user triggers the notification, and it carries -1 as its state rather
        // than a request's state.
        if (!AccountUtil.isLoggedIn()) {
            AccountManager.getInstance();
            AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
        }
    }

    @Override
    public final void onTitleClick() {}

    @Override
    public final void onOptionTextRightClick() {}
}
