package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginForm loginWindow;

    public PasswordEditorActionListener(LoginForm loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    final public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE: starts the login and consumes the action; other actions
        // pass through.
        if (paramInt == 6) {
            Log.i("zl", "mPasswordEditText setOnEditorActionListener call");
            this.loginWindow.doLogin();
            return true;
        }
        return false;
    }
}
