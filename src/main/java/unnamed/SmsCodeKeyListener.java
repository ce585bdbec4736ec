/*
 * Lets Enter in the SMS login dialog's code field submit the login.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

/** Enter in the SMS code field of the SMS login dialog logs in. */
public final class SmsCodeKeyListener implements View.OnKeyListener {
    final AccountSMSCodeLoginDialogPage page;

    public SmsCodeKeyListener(AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter key-down submits and is consumed; key-ups and other keys return false, so typing
        // in the field goes on as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeLoginDialogPage.triggerSubmitLogin(page);
            return true;
        }
        return false;
    }
}
