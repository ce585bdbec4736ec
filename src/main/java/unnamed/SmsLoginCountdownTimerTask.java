/*
 * TimerTask whose every run only calls the login fragment's postCountdownUpdate; Timer runs it on
 * its own background thread, not the UI thread.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

import java.util.TimerTask;

public final class SmsLoginCountdownTimerTask extends TimerTask {
    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginCountdownTimerTask(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginFragment.postCountdownUpdate(fragment);
    }
}
