/*
 * Submits the SMS register page's registration through runSubmitRegistration when Enter is pressed
 * in the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class LoginEnterKeyListener implements View.OnKeyListener {

    final AccountSMSCodeRegisterDialogPage page;

    public LoginEnterKeyListener(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first key-down counts: key-up and auto-repeat events (repeat count above 0)
        // fall through, so holding Enter submits once. True consumes the press; everything else
        // returns false and the view handles it normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeRegisterDialogPage.runSubmitRegistration(page);
            return true;
        }
        return false;
    }

}
