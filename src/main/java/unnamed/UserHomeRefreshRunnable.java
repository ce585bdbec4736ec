/*
 * Reapplies the fragment's user info to its views when run. The info is read at run time, not at
 * construction, so a posted run sees the latest value.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class UserHomeRefreshRunnable implements Runnable {
    final UserHomePageFragment fragment;

    public UserHomeRefreshRunnable(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void run() {
        UserHomePageFragment.applyInfo(this.fragment, UserHomePageFragment.getUserInfo(this.fragment));
    }
}
