/*
 * Key listener that calls signIn on the SMS register fragment when Enter is first pressed. It
 * returns false in every case, so no event is consumed and the view and any other handlers still
 * receive every key, including that Enter.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterEnterKeyListener implements View.OnKeyListener {

    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterEnterKeyListener(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Triggers sign-in on the first Enter key-down only; repeats are skipped.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeRegisterFragment.signIn(fragment);
        }
        return false;
    }
}
