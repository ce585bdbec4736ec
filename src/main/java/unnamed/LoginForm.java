package unnamed;

import android.view.View;

/**
 * A login form with an account and a password field (the account login page, the login window
 * over a game), as its key and editor listeners drive it: a saved (encrypted) password that a
 * delete clears, the password field to move to, and the login to start.
 */
public interface LoginForm {
    boolean isEncryptedPassword();

    void setmIsEncryptedPassword(boolean encrypted);

    void setPassword(String password);

    View getPasswordField();

    void doLogin();
}
