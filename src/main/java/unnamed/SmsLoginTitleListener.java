/*
 * Toolbar callback for the SMS login page; back only hands off to the fragment's onBackPressed,
 * and the other toolbar events keep ToolbarCallback's behavior.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginTitleListener extends ToolbarCallback {

    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginTitleListener(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
