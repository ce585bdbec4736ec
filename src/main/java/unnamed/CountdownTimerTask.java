/*
 * A TimerTask that hands each tick to the fragment's startCountdownTask; it runs on the Timer's
 * thread, not the UI thread.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import java.util.TimerTask;

public final class CountdownTimerTask extends TimerTask {
    final PhoneBindSMSCodeDialogFragment fragment;

    public CountdownTimerTask(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.startCountdownTask(this.fragment);
    }
}
