/*
 * Editor-action listener for a LoginForm's username field. It returns false for every action
 * except Next, so those keep their default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class UsernameEditorActionListener implements TextView.OnEditorActionListener {
    final LoginForm loginWindow;

    public UsernameEditorActionListener(LoginForm loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // On Next, focus moves to the password field and the action is
        // consumed.
        if (paramInt == EditorInfo.IME_ACTION_NEXT) {
            this.loginWindow.getPasswordField().requestFocus();
            return true;
        }
        return false;
    }
}
