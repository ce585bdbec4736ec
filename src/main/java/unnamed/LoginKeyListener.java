/*
 * Starts login on the first key-down of Enter and ignores auto-repeat. It returns false in every
 * case, so the key event still reaches other handlers after login starts.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {
    final ImLoginWindow loginWindow;
    
    LoginKeyListener(ImLoginWindow loginWindow) {
        this.loginWindow = loginWindow;
    }
    
    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramKeyEvent.getRepeatCount() == 0)
                && (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            this.loginWindow.doLogin();
        }
        return false;
    }
}
