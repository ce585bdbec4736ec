/*
 * Passes the login check's status to the user centre header; a final result and an interim status
 * are handled the same way.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Draws the user centre's login header for the state the login check reports.
 */
public final class LoginStatusHandler implements LoginStatusCallback {
    private final UserCenterFragment fragment;

    public LoginStatusHandler(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoginResult(int status, int sidError) {
        onStatus(status, sidError);
    }

    @Override
    public final void onStatus(int status, int sidError) {
        // A fragment that is no longer attached is skipped.
        if (fragment.isAdded()) {
            // Only -1 counts as logged out, so status 2 (still waiting) draws the logged-in
            // header.
            UserCenterFragment.updateLoginState(fragment, status != -1, status);
        }
    }
}
