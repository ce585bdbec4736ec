/*
 * Key listener that starts login on the SMS login fragment when Enter is first pressed. It returns
 * false in every case, so no event is consumed and the view and any other handlers still receive
 * every key, including the Enter that started login.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginEnterKeyListener implements View.OnKeyListener {
    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginEnterKeyListener(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Triggers login on the first Enter key-down only; repeats are skipped.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeLoginFragment.triggerLogin(fragment);
        }
        return false;
    }
}
