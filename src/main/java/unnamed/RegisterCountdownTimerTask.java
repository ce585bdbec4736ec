/*
 * TimerTask that forwards each timer tick to the SMS register page through postCountdownUpdate; it
 * holds nothing but the page reference.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

import java.util.TimerTask;

public final class RegisterCountdownTimerTask extends TimerTask {

    final AccountSMSCodeRegisterDialogPage page;

    public RegisterCountdownTimerTask(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.TimerTask#run()
     */
    @Override
    public final void run() {
        AccountSMSCodeRegisterDialogPage.postCountdownUpdate(page);
    }

}
