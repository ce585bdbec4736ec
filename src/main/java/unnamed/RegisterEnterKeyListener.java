/*
 * Starts registration on the first key-down of Enter. It returns false for every event, so the
 * view still handles Enter itself.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidRegisterFragment;

public final class RegisterEnterKeyListener implements View.OnKeyListener {

    final AccountUcidRegisterFragment fragment;

    public RegisterEnterKeyListener(AccountUcidRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0
                 && (keyEvent.getKeyCode()) == KeyEvent.KEYCODE_ENTER) {
            AccountUcidRegisterFragment.performRegister(fragment);
        }

        return false;
    }
}
