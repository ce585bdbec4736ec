/*
 * Text watcher for the UCID login fragment that keeps the password field in step with edits. While
 * the stored account is in use, it replaces the password field with only the text just typed;
 * otherwise it stores the whole text as the input password. beforeTextChanged records where the
 * change starts so that onTextChanged can cut out the new characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidPhoneTextWatcher implements TextWatcher {
    final AccountUcidLoginFragment fragment;
    /**
     * Start offset of the current change, saved in beforeTextChanged and read in onTextChanged.
     */
    private int cursor = 0;

    public UcidPhoneTextWatcher(AccountUcidLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // No action needed
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.cursor = start;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText passwordEdit = AccountUcidLoginFragment.getPasswordEdit(this.fragment);

        if (AccountUcidLoginFragment.isUseStoredAccount(this.fragment)) {
            // The watcher detaches itself around setText so that its own change does not call
            // onTextChanged again.
            passwordEdit.removeTextChangedListener(this);
            try {
                // A change at or past the end, such as deleting the last character so the offset
                // equals the new length, clears the field.
                if (this.cursor >= s.length()) {
                    passwordEdit.setText("");
                } else {
                    // Example: typing x at offset 10 of a 10-character text gives length 11,
                    // substring(10, 11) is x, and the caret goes after it at 1.
                    String changedText = String.valueOf(s.toString().substring(this.cursor, this.cursor + count));
                    passwordEdit.setText(changedText);
                    passwordEdit.setSelection(count);
                }
            } catch (Exception e) {
            }
            // Re-added after the try, even when substring or setSelection throws, so later edits
            // still reach the watcher.
            passwordEdit.addTextChangedListener(this);
        } else {
            AccountUcidLoginFragment.setInputPassword(this.fragment, s.toString());
        }

        // Edits of at most one character, such as a keypress or a deletion, turn off the stored
        // account.
        if (count <= 1) {
            this.fragment.useStoredAccount = false;
        }
    }
}
