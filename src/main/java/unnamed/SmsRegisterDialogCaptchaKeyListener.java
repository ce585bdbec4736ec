/*
 * Calls runRequestSmsCode on the SMS register page on the first Enter key-down and returns true to
 * consume that press. Key-up, auto-repeat and other keys return false and pass through.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class SmsRegisterDialogCaptchaKeyListener implements View.OnKeyListener {

    final AccountSMSCodeRegisterDialogPage page;

    public SmsRegisterDialogCaptchaKeyListener(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeRegisterDialogPage.runRequestSmsCode(page);
            return true;
        }
        return false;
    }

}
