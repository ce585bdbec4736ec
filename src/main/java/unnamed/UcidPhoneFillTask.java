/*
 * While the page is resumed, fills the password input with a fixed placeholder if phone is
 * non-empty, and clears the input otherwise. The phone text itself is never written.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description shows a placeholder in the password input when a value is given
 */
public final class UcidPhoneFillTask implements Runnable {

    final AccountUcidLoginDialogPage page;
    final String phone;
    
    public UcidPhoneFillTask(AccountUcidLoginDialogPage page,
            String phone) {
        this.page = page;
        this.phone = phone;
    }

    @Override
    public final void run() {
        if(page.isResumed()) {
            final EditText et = AccountUcidLoginDialogPage.getPasswordEdit(page);
            // The password watcher is detached during setText, so the placeholder is not passed to
            // assignPassword as a typed password. It is attached again after.
            et.removeTextChangedListener(AccountUcidLoginDialogPage.getPasswordWatcher(page));
            if(!TextUtils.isEmpty(phone)) {
                et.setText("1234567890");
            } else {
                et.setText("");
            }
            et.addTextChangedListener(AccountUcidLoginDialogPage.getPasswordWatcher(page));
        }
    }
}
