/*
 * Runnable that sets the password field of the UCID login fragment based on whether the given text
 * is empty. Empty text clears the field; any other text shows a fixed ten-character string instead
 * of the text itself.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidSetTextWithWatcherTask implements Runnable {
    final AccountUcidLoginFragment fragment;
    final String text;

    public UcidSetTextWithWatcherTask(AccountUcidLoginFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        EditText passwordEdit = AccountUcidLoginFragment.getPasswordEdit(this.fragment);
        // The fragment's password watcher is removed first and re-added afterwards, so this
        // setText is not handled as a user edit.
        passwordEdit.removeTextChangedListener(AccountUcidLoginFragment.getPasswordWatcher(this.fragment));
        if (TextUtils.isEmpty(this.text)) {
            passwordEdit.setText("");
        } else {
            passwordEdit.setText("1234567890");
        }
        passwordEdit.addTextChangedListener(AccountUcidLoginFragment.getPasswordWatcher(this.fragment));
    }
}
