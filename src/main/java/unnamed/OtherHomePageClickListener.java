/*
 * Click listener that opens a chat from another user's home page through
 * OtherHomePageFragment.openChat, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

public final class OtherHomePageClickListener
    implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        OtherHomePageFragment.openChat(fragment);
    }

    final OtherHomePageFragment fragment;

    public OtherHomePageClickListener(OtherHomePageFragment otherhomepagefragment)
    {
        fragment = otherhomepagefragment;
    }
}
