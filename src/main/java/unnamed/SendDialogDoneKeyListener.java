/*
 * Calls runSendSmsCode on the SMS send page on the first Enter key-down and returns true to
 * consume it. Key-up, auto-repeat and other keys return false so the view keeps handling them.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

public final class SendDialogDoneKeyListener implements View.OnKeyListener {

    final AccountSMSCodeSendDialogPage page;

    public SendDialogDoneKeyListener(AccountSMSCodeSendDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeSendDialogPage.runSendSmsCode(page);
            return true;
        }
        return false;
    }

}
