/*
 * Runnable, posted by SmsRegisterCallback on code 137, that empties the register fragment's SMS
 * code input, reaching the fragment through its owner.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

final class SmsRegisterClearInputTask implements Runnable {

    final SmsRegisterCallback owner;

    SmsRegisterClearInputTask(SmsRegisterCallback smsRegisterCallback) {
        this.owner = smsRegisterCallback;
    }

    public final void run() {
        AccountSMSCodeRegisterFragment.getSmsCodeInput(owner.fragment).setText("");
    }
}
