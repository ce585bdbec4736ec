/*
 * One tick of the login page's resend countdown. At zero or below it stops the countdown;
 * otherwise it shows the remaining count on the send button and then lowers it.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginCountdownTask implements Runnable {

    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginCountdownTask(AccountSMSCodeLoginFragment fragment2) {
        fragment = fragment2;
    }

    public final void run() {
        if (AccountSMSCodeLoginFragment.getCountdown(fragment) <= 0) {
            fragment.stopCountdown();
            return;
        }

        AccountSMSCodeLoginFragment.getSendCodeButton(fragment)
                .setText(String.format("重新发送(%d)", AccountSMSCodeLoginFragment.getCountdown(fragment)));
        // The count is lowered after display, so a count of 3 shows 3 and leaves 2 for the next
        // tick.
        AccountSMSCodeLoginFragment.decrementCountdown(fragment);
    }
}
