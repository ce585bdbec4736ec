/*
 * Runnable that moves focus to the phone input of the SMS code send fragment, but only when that
 * field holds no text; a filled field is left as it is.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SmsCodeSendEmptyInputTask implements Runnable {
    final AccountSMSCodeSendFragment fragment;

    public SmsCodeSendEmptyInputTask(AccountSMSCodeSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeSendFragment.getPhoneInput(this.fragment).getText())) {
            UiHelper.focusEditText(AccountSMSCodeSendFragment.getPhoneInput(this.fragment));
        }
    }
}
