/*
 * TimerTask whose every run only calls the register fragment's postCountdownTask; Timer runs it on
 * its own background thread, not the UI thread.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

import java.util.TimerTask;

public final class SmsRegisterCountdownTimerTask extends TimerTask {

    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterCountdownTimerTask(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        AccountSMSCodeRegisterFragment.postCountdownTask(fragment);
    }
}
