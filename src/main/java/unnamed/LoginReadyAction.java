package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Run once the user centre's login is done: the header shows the account.
 */
public final class LoginReadyAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public LoginReadyAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshUserInfo();
    }
}
