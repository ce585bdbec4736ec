/*
 * Puts focus on the account input only while it is empty. TextUtils.isEmpty counts null text as
 * empty. If the input already has text, its focus is left unchanged.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description focuses the account input when it is empty
 */
public final class TicketLoginClearPhoneTask implements Runnable {

    final AccountTicketLoginDialogPage page;
    
    public TicketLoginClearPhoneTask(AccountTicketLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if(TextUtils.isEmpty(AccountTicketLoginDialogPage.getAccountEdit(page).getText())) {
            UiHelper.focusEditText(AccountTicketLoginDialogPage.getAccountEdit(page));
        }
    }
}
