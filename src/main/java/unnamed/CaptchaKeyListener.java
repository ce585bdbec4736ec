/*
 * Each constructor wraps one page type's static login trigger in a Runnable. onKey then runs that
 * Runnable when Enter goes down, so key handling is the same for the SMS code page and the UCID
 * page.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/** Enter in the captcha field of a login dialog logs in. */
public final class CaptchaKeyListener implements View.OnKeyListener {
    /**
     * Set once by one of the two constructors and never changed, so onKey needs no check of the
     * page type.
     */
    private final Runnable login;

    public CaptchaKeyListener(final AccountSMSCodeLoginDialogPage page) {
        this.login = new Runnable() {
            @Override
            public void run() {
                AccountSMSCodeLoginDialogPage.triggerSubmitLogin(page);
            }
        };
    }

    public CaptchaKeyListener(final AccountUcidLoginDialogPage page) {
        this.login = new Runnable() {
            @Override
            public void run() {
                AccountUcidLoginDialogPage.triggerLogin(page);
            }
        };
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Without the down check, one Enter press would log in twice, once on the down event and
        // once on the up event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            login.run();
            return true;
        }
        return false;
    }
}
