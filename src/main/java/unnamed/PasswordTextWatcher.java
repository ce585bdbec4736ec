/*
 * Watches the login window's password input. A typed single character or a deletion resets the
 * stored password, and any change hides the captcha container.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
    final ImLoginWindow loginWindow;

    PasswordTextWatcher(ImLoginWindow loginWindow) {
        super();
        this.loginWindow = loginWindow;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    final public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // paramInt3 is the number of characters just inserted. Typing one character (1) or
        // deleting (0) clears the stored password, while pasting two or more keeps it.
        if (paramInt3 <= 1)
            this.loginWindow.setPassword("");

    }

    final public void afterTextChanged(Editable paramEditable) {
        // Any edit hides the captcha container.
        this.loginWindow.captchaContainer.setVisibility(View.GONE);

    }
}
