/*
 * Runnable that moves focus to the account input of the ticket login fragment, but only when that
 * field is empty; a filled field keeps its current focus state.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

public final class TicketLoginEmptyInputTask implements Runnable {
    final AccountTicketLoginFragment fragment;

    public TicketLoginEmptyInputTask(AccountTicketLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountTicketLoginFragment.getAccountInput(this.fragment).getText())) {
            UiHelper.focusEditText(AccountTicketLoginFragment.getAccountInput(this.fragment));
        }
    }
}
