/*
 * Load-more click for the guest list. It requests the next page only when canLoadMore is false and
 * the current page is below the total; in every other case it just refreshes the load state.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

public final class GuestListMoreClickListener
    implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // For example, page 2 of 3 requests getNextPage, while page 3 of 3 only updates the load
        // state.
        if(!GuestListFragment.canLoadMore(fragment))
            if(GuestListFragment.getCurrentPage(fragment) < GuestListFragment.getTotalPages(fragment))
                GuestListFragment.requestGuestPage(fragment, GuestListFragment.getNextPage(fragment));
            else
                GuestListFragment.updateLoadState(fragment);
        else
            GuestListFragment.updateLoadState(fragment);
    }

    final GuestListFragment fragment;

    public GuestListMoreClickListener(GuestListFragment guestlistfragment)
    {
        fragment = guestlistfragment;
    }
}
