/*
 * Runnable that moves focus to the phone register fragment's phone field only when it is empty;
 * TextUtils.isEmpty counts null and zero-length text alike, so a field that already holds a number
 * keeps its state.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

public final class PhoneEmptyCheckTask implements Runnable {

    final AccountPhoneRegisterFragment fragment;

    public PhoneEmptyCheckTask(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountPhoneRegisterFragment.getPhoneEdit(fragment).getText())) {
            UiHelper.focusEditText(AccountPhoneRegisterFragment.getPhoneEdit(fragment));
        }
    }
}
