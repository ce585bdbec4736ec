/*
 * Runs one tick of the SMS register page's resend countdown. While the counter is positive it
 * shows the count on the send button and decrements it; at zero or below it calls stopCountdown.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class RegisterCountdownTask implements Runnable {

    final AccountSMSCodeRegisterDialogPage page;

    public RegisterCountdownTask(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        if (AccountSMSCodeRegisterDialogPage.getCountdownSeconds(page) <= 0) {
            page.stopCountdown();
        } else {
            // The label uses the value before decrementCountdown, so a counter of 1 shows
            // "重新发送(1)" and the next tick stops the countdown.
            AccountSMSCodeRegisterDialogPage.getSendCodeButton(page).setText(String.format("重新发送(%d)", AccountSMSCodeRegisterDialogPage.getCountdownSeconds(page)));
            AccountSMSCodeRegisterDialogPage.decrementCountdown(page);
        }
    }

}
