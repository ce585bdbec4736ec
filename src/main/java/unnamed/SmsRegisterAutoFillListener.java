/*
 * Load callback that writes a loaded string into the SMS register fragment's code input, which it
 * reaches through the observer's fragment. Null or empty strings return early, so a typed code is
 * never overwritten by a blank; failures are ignored.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterAutoFillListener implements LoadCallback {

    final AccountSMSCodeRegisterFragment.SmsObserver holder;

    public SmsRegisterAutoFillListener(AccountSMSCodeRegisterFragment.SmsObserver holder) {
        this.holder = holder;
    }

    @Override
    public final void onCompleted(Object object) {
        // The result must be a String, or this cast throws.
        String value = (String) object;

        if (TextUtils.isEmpty(value)) {
            return;
        }

        AccountSMSCodeRegisterFragment.getSmsCodeInput(holder.fragment).setText(value);
    }

    @Override
    public final void onFailed(int code, String msg) {}
}
