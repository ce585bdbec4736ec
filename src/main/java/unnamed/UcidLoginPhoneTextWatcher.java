/*
 * Watches the UCID password input. In saved-password mode, the first edit swaps the placeholder
 * for the single character typed. Otherwise each change is copied to the page through
 * assignPassword. beforeTextChanged records where the edit starts so onTextChanged can find it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description watches edits of the password input
 */
public final class UcidLoginPhoneTextWatcher implements TextWatcher {

    final AccountUcidLoginDialogPage page;
    private int changeStart;
    
    public UcidLoginPhoneTextWatcher(AccountUcidLoginDialogPage page) {
        this.page = page;
        this.changeStart = 0;
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        changeStart = start;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        final EditText et = AccountUcidLoginDialogPage.getPasswordEdit(page);
        if(AccountUcidLoginDialogPage.isSavedPasswordMode(page)) {
            // replace the saved password placeholder with the newly typed character
            et.removeTextChangedListener(this);
            try {
                // Example: typing 'x' at position 3 leaves just "x" with the cursor after it.
                // Deleting the last character leaves changeStart at or past the length, so the
                // field is cleared.
                if (changeStart >= s.length()) {
                    et.setText("");
                } else {
                    et.setText(String.valueOf(s.charAt(changeStart)));
                    et.setSelection(1);
                }
            } catch (Exception e) {
            }
            et.addTextChangedListener(this);
        } else {
            AccountUcidLoginDialogPage.assignPassword(page, s.toString());
        }
        // An edit of one character or none ends saved-password mode. A paste of several characters
        // keeps it.
        if(count <= 1) {
            page.savedPasswordMode = false;
        }
    }
}
