/*
 * Load callback that puts a loaded string into the SMS login fragment's code field, which it
 * reaches through the observer's fragment; null or empty results and failures change nothing.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginAutoFillListener implements LoadCallback {
    final AccountSMSCodeLoginFragment.SmsCodeObserver holder;

    public SmsLoginAutoFillListener(AccountSMSCodeLoginFragment.SmsCodeObserver holder) {
        this.holder = holder;
    }

    @Override
    public final void onCompleted(Object object) {
        // The result must be a String, or this cast throws.
        String value = (String) object;
        if (!TextUtils.isEmpty(value)) {
            AccountSMSCodeLoginFragment.getSmsCodeEdit(holder.fragment).setText(value);
        }
    }

    @Override
    public final void onFailed(int code, String msg) {}
}
