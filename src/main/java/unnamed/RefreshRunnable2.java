package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * Reapplies the fragment's user info to its views. The info is read when run, not when
 * constructed.
 */
public final class RefreshRunnable2 implements Runnable {
    final UserHomePageFragment fragment;

    public RefreshRunnable2(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void run() {
        UserHomePageFragment.applyInfo(this.fragment, UserHomePageFragment.getUserInfo(this.fragment));
    }
}
