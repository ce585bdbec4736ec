package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * Watches the account field: once the user types another account than the one filled in, the
 * saved password (which belongs to that account) is dropped and the password must be typed.
 */
public final class UcidLoginUsernameTextWatcher implements TextWatcher {
    final AccountUcidLoginDialogPage page;

    public UcidLoginUsernameTextWatcher(AccountUcidLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (page.savedPasswordMode && !s.toString().equals(AccountUcidLoginDialogPage.getUsername(page))) {
            page.savedPasswordMode = false;
            page.setPassword("");
        }
    }
}
