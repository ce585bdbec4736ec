/*
 * Key listener for a LoginForm's password field. Pressing Delete while a saved encrypted password
 * is loaded wipes it, so the user types a fresh one rather than editing text they cannot see.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public final class PasswordKeyListener implements View.OnKeyListener {
    final LoginForm loginWindow;

    public PasswordKeyListener(LoginForm loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    final public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        Log.i("zl", "mPasswordEditText onkey call");
        // Only the first press counts, repeats are ignored.
        if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramKeyEvent.getRepeatCount() == 0)) {
            // Back returns early, so it never counts as an edit.
            if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
                return false;
            // Deleting from a saved encrypted password clears it entirely.
            if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && loginWindow.isEncryptedPassword()) {
                loginWindow.setmIsEncryptedPassword(false);
                loginWindow.setPassword("");
            }
        }
        // The result is always false, so the field still handles every key itself, including the
        // Delete that follows a wipe.
        return false;
    }
}
