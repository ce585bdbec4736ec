/*
 * Runnable, posted by SmsLoginCallback on code 137, that empties the login fragment's SMS code
 * field, reaching the fragment through its owner.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

final class SmsLoginClearInputTask implements Runnable {

    final SmsLoginCallback owner;

    SmsLoginClearInputTask(SmsLoginCallback smsLoginCallback) {
        this.owner = smsLoginCallback;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginFragment.getSmsCodeEdit(owner.fragment).setText("");
    }
}
