/*
 * Key listener for the UCID login page that reacts to first key-downs of any key other than Back.
 * Delete drops a stored account and its password, and Enter starts the login.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidKeyListener implements View.OnKeyListener {
    final AccountUcidLoginFragment fragment;

    public UcidKeyListener(AccountUcidLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Delete clears the password only while the stored account is in use, so normal
                // backspacing leaves the password alone.
                if (AccountUcidLoginFragment.isUseStoredAccount(this.fragment)) {
                    this.fragment.useStoredAccount = false;
                    this.fragment.setPassword("");
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AccountUcidLoginFragment.doLogin(this.fragment);
            }
        }
        // Returning false lets the key reach the field, so Delete still removes a character as
        // well.
        return false;
    }
}
