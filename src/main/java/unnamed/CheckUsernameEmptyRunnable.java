/*
 * Moves focus to the login window's username field when it is run, but only if that field is still
 * empty.
 */
package unnamed;

import android.text.TextUtils;

final class CheckUsernameEmptyRunnable implements Runnable {
    final ImLoginWindow loginWindow;

    CheckUsernameEmptyRunnable(ImLoginWindow loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(loginWindow.usernameEditText.getText())) {
            UiHelper.focusEditText(loginWindow.usernameEditText);
        }
    }
}
