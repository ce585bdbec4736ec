/*
 * Runnable that focuses the SMS register fragment's code input only when it is empty;
 * TextUtils.isEmpty treats null and zero-length text alike, so an input that already holds a code
 * keeps its state.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterEmptyCheckTask implements Runnable {

    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterEmptyCheckTask(AccountSMSCodeRegisterFragment fragment2) {
        fragment = fragment2;
    }

    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeRegisterFragment.getSmsCodeInput(fragment).getText())) {
            UiHelper.focusEditText(AccountSMSCodeRegisterFragment.getSmsCodeInput(fragment));
        }
    }
}
