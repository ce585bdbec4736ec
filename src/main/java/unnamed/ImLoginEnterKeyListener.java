/*
 * Handles a fresh press of Enter (key down, not auto-repeat) in the login window. With no captcha
 * showing it starts login and consumes the key. While the captcha container is visible it only
 * drops a saved encrypted password.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class ImLoginEnterKeyListener implements View.OnKeyListener {
    final ImLoginWindow loginWindow;

    ImLoginEnterKeyListener(ImLoginWindow loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    final public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramKeyEvent.getRepeatCount() == 0)) {
            if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // On the captcha path the method returns false, so Enter still reaches the view's
                // other handlers.
                if (this.loginWindow.captchaContainer.isShown()) {
                    if (this.loginWindow.passwordEncrypted) {
                        this.loginWindow.setmIsEncryptedPassword(false);
                        this.loginWindow.setPassword("");
                    }
                } else {
                    this.loginWindow.doLogin();
                    return true;
                }
            }
        }
        return false;
    }
}
