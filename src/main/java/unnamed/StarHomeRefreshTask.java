/*
 * Runnable owned by the star home tab pager adapter. When run, it binds the tab page at the scroll
 * pager's current item in the adapter's fragment.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarHomeFragment;

public final class StarHomeRefreshTask implements Runnable {

    final StarHomeFragment.TabPagerAdapter owner;

    public StarHomeRefreshTask(StarHomeFragment.TabPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StarHomeFragment.bindTabPage(owner.fragment, StarHomeFragment.getPagerForScroll(owner.fragment).currentItem);
    }
}
