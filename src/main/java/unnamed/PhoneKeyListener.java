/*
 * Lets the Enter key in the phone field start sending the SMS code.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

/** Enter in the phone field of the register page sends the SMS code. */
public final class PhoneKeyListener implements View.OnKeyListener {
    final AccountPhoneRegisterFragment fragment;

    public PhoneKeyListener(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down event counts, so one press sends once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            AccountPhoneRegisterFragment.triggerSendSmsCode(fragment);
            // Returning true consumes Enter. Returning false for other keys leaves them to the
            // field.
            return true;
        }
        return false;
    }
}
