package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class UsernameEditorActionListener implements TextView.OnEditorActionListener {
    final LoginForm loginWindow;

    public UsernameEditorActionListener(LoginForm loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // 5 is EditorInfo.IME_ACTION_NEXT: focus moves to the password field and the action is
        // consumed.
        if (paramInt == 5) {
            this.loginWindow.getPasswordField().requestFocus();
            return true;
        }
        return false;
    }
}
