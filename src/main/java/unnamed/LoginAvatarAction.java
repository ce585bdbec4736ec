package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Run once the login asked for by an avatar tap is done: the request is remembered and the header redrawn.
 */
public final class LoginAvatarAction implements UserCenterFragment.ActionCallback {
    private final UserCenterFragment fragment;

    public LoginAvatarAction(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UserCenterFragment.markLoginRequested(fragment);
        fragment.refreshUserInfo();
    }
}
