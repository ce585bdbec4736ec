/*
 * Runnable that, when run, calls GuestListFragment.disableLoadMore on the guest list page held
 * since construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

public final class GuestListLoadRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        GuestListFragment.disableLoadMore(fragment);
    }

    final GuestListFragment fragment;

    public GuestListLoadRunnable(GuestListFragment guestlistfragment)
    {
        fragment = guestlistfragment;
    }
}
