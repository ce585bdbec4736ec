/*
 * TimerTask that passes each timer tick to the SMS login page through startCountdownTask; it keeps
 * no state beyond the page reference.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

import java.util.TimerTask;

public final class LoginCountdownTimerTask extends TimerTask {

    final AccountSMSCodeLoginDialogPage page;

    public LoginCountdownTimerTask(AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.TimerTask#run()
     */
    @Override
    public final void run() {
        AccountSMSCodeLoginDialogPage.startCountdownTask(page);
    }

}
