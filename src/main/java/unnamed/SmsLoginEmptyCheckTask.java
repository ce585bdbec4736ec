/*
 * Runnable that focuses the SMS login fragment's code field only when it is empty;
 * TextUtils.isEmpty treats null and zero-length text alike, so a field that already holds a code
 * is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginEmptyCheckTask implements Runnable {

    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginEmptyCheckTask(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeLoginFragment.getSmsCodeEdit(fragment).getText())) {
            UiHelper.focusEditText(AccountSMSCodeLoginFragment.getSmsCodeEdit(fragment));
        }
    }
}
