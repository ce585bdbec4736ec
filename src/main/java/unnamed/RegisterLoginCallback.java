package unnamed;

import android.support.v4.app.Fragment;

/**
 * The login right after a register: made by the register success dialog page for its login
 * request, or by the user centre for the login it asks for (the result reaches it through the
 * account state notification).
 */
public final class RegisterLoginCallback extends LoginCallback {
    public RegisterLoginCallback(Object owner, LoginRequest request) {
        super(owner, request);
    }

    public RegisterLoginCallback(Fragment page, LoadingDialog loadingDialog) {
        super(page, loadingDialog);
    }
}
