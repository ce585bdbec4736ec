/*
 * Refreshes a FriendListFragment's adapter through the fragment's static accessor, wrapped as a
 * Runnable so the refresh can be passed to whatever runs it.
 */
package unnamed;

import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

public final class FriendListRefreshRunnable implements Runnable {
    final FriendListFragment fragment;

    public FriendListRefreshRunnable(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FriendListFragment.refreshAdapter(this.fragment);
    }
}
