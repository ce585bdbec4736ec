/*
 * Text watcher for the UCID login fragment that hides the captcha layout after any change and
 * empties the password field when a change inserts at most one character.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidTextWatcher implements TextWatcher {
    final AccountUcidLoginFragment fragment;

    public UcidTextWatcher(AccountUcidLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        AccountUcidLoginFragment.getCaptchaLayout(this.fragment).setVisibility(View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action needed
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted, so a deletion (0) or a single keystroke (1)
        // clears the password, while a paste of several characters keeps it.
        if (count <= 1) {
            AccountUcidLoginFragment.getPasswordEdit(this.fragment).setText("");
        }
    }
}
