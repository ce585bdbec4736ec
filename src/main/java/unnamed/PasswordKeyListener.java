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
        // 0 is ACTION_DOWN; only the first press counts, repeats are ignored.
        if ((paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0)) {
            // 4 is KEYCODE_BACK.
            if (paramKeyEvent.getKeyCode() == 4)
                return false;
            // 67 is KEYCODE_DEL: deleting from a saved encrypted password clears it entirely.
            if (paramKeyEvent.getKeyCode() == 67 && loginWindow.isEncryptedPassword()) {
                loginWindow.setmIsEncryptedPassword(false);
                loginWindow.setPassword("");
            }
        }
        // Always false, so the field still handles the key.
        return false;
    }
}
