/*
 * Runnable that reloads the rank list through the star list fragment's user adapter, using the
 * adapter's own starUcid and a fixed 1. It does nothing when there is no adapter.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarListFragment;

public final class StarListRefreshTask implements Runnable {

    final StarListFragment fragment;

    public StarListRefreshTask(StarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (StarListFragment.getUserAdapter(fragment) != null) {
            StarListFragment.getUserAdapter(fragment).loadRank(StarListFragment.getUserAdapter(fragment).starUcid, 1);
        }
    }
}
