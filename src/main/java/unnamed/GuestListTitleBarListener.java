/*
 * Title bar listener whose back click calls onBackPressed on the guest list page given at
 * construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

public final class GuestListTitleBarListener extends TitleBarListener
{

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }

    final GuestListFragment fragment;

    public GuestListTitleBarListener(GuestListFragment guestlistfragment)
    {
        fragment = guestlistfragment;
    }
}
