/*
 * Empties the captcha input on the ticket login page. The callback posts it when it leaves captcha
 * mode.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description clears the captcha input
 */
final class TicketLoginClearInputTask implements Runnable {

    final TicketLoginCallback parent;
    
    TicketLoginClearInputTask(TicketLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        AccountTicketLoginDialogPage.getCaptchaEdit(parent.page).setText("");
    }
}
