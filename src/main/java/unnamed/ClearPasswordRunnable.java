/*
 * Empties the login window's password input when run; the login callback posts it to the UI thread
 * after a wrong-password reply.
 */
package unnamed;

final class ClearPasswordRunnable implements Runnable {
    final ImLoginRequestCallback owner;

    ClearPasswordRunnable(ImLoginRequestCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loginWindow.passwordInput.setText("");
    }
}
