/*
 * Handles only the Enter key's down event: it calls the stored page's static login trigger and
 * consumes that event, returning false for everything else.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/** Enter in the captcha field of the UCID login dialog logs in. */
public final class CaptchaEnterKeyListener implements View.OnKeyListener {
    final AccountUcidLoginDialogPage page;

    public CaptchaEnterKeyListener(AccountUcidLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            AccountUcidLoginDialogPage.triggerLogin(page);
            // Only the Enter down event is consumed, so the Enter up event and all other keys go
            // on to any other handling.
            return true;
        }
        return false;
    }
}
