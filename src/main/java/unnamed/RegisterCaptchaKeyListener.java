/*
 * Makes Enter in the captcha field run the dialog page's register action, and consumes only that
 * key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;

/** Enter in the captcha field of the UCID register dialog registers. */
public final class RegisterCaptchaKeyListener implements View.OnKeyListener {
    final AccountUcidRegisterDialogPage page;

    public RegisterCaptchaKeyListener(AccountUcidRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the down action counts, so one press registers once and not again on its up event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            AccountUcidRegisterDialogPage.triggerRegister(page);
            return true;
        }
        // Other keys return false, so the field still takes typing.
        return false;
    }
}
