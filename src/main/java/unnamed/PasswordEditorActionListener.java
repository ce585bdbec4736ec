/*
 * Editor-action listener for a LoginForm's password field: the keyboard's Done action starts the
 * login.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginForm loginWindow;

    public PasswordEditorActionListener(LoginForm loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    /**
     * paramInt is the IME action id; the KeyEvent may be null for soft-keyboard actions and is
     * never read.
     */
    final public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // Done starts the login and consumes the action; other actions
        // pass through.
        if (paramInt == EditorInfo.IME_ACTION_DONE) {
            Log.i("zl", "mPasswordEditText setOnEditorActionListener call");
            this.loginWindow.doLogin();
            return true;
        }
        return false;
    }
}
