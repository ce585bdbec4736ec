package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Scrolls the user centre back to its top (posted after the pending layout).
 */
public final class UserCenterScrollTopRunnable implements Runnable {
    final UserCenterFragment fragment;

    public UserCenterScrollTopRunnable(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UserCenterFragment.getScrollView(fragment).smoothScrollTo(0, 0);
    }
}
