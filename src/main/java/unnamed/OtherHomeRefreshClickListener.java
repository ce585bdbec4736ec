/*
 * Click listener that reloads the other user's home page info with the flag false, unlike the
 * follow callback, which passes true.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

public final class OtherHomeRefreshClickListener
    implements View.OnClickListener
{
    public OtherHomeRefreshClickListener(OtherHomePageFragment otherhomepagefragment)
    {
        fragment = otherhomepagefragment;
    }

    @Override
    public final void onClick(View view)
    {
        OtherHomePageFragment.reloadUserInfo(fragment, false);
    }

    final OtherHomePageFragment fragment;
}
