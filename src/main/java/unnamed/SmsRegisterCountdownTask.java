/*
 * One tick of the register page's resend countdown. At zero or below it stops the countdown;
 * otherwise it writes the remaining count on the get-code button and then lowers it.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterCountdownTask implements Runnable {

    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterCountdownTask(AccountSMSCodeRegisterFragment fragment2) {
        fragment = fragment2;
    }

    public final void run() {
        if (AccountSMSCodeRegisterFragment.getCountdown(fragment) <= 0) {
            fragment.stopCountdown();
        } else {
            AccountSMSCodeRegisterFragment.getGetCodeButton(fragment)
                    .setText(String.format("重新发送(%d)", AccountSMSCodeRegisterFragment.getCountdown(fragment)));
            // The count is lowered after display, so a count of 1 shows 1 and leaves 0, and the
            // next tick stops the countdown.
            AccountSMSCodeRegisterFragment.decrementCountdown(fragment);
        }
    }
}
