/*
 * Runs one tick of the SMS login page's resend countdown. It labels the send button with the
 * remaining count until the counter is zero or below, then calls stopCountdown.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class LoginCountdownTask implements Runnable {

    final AccountSMSCodeLoginDialogPage page;

    public LoginCountdownTask(AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        if (AccountSMSCodeLoginDialogPage.getCountLimit(page) <= 0) {
            page.stopCountdown();
        } else {
            // The label is set before the decrement, so a counter of 3 shows "重新发送(3)" on this
            // tick and 2 on the next.
            AccountSMSCodeLoginDialogPage.getSendCodeButton(page).setText(String.format("重新发送(%d)", AccountSMSCodeLoginDialogPage.getCountLimit(page)));
            AccountSMSCodeLoginDialogPage.decrementCountLimit(page);
        }
    }

}
