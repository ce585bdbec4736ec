/*
 * Content-click listener for a text info panel that opens the other user's threads through
 * OtherHomePageFragment.openMyThreads.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.TextInfoPanel;

public final class OtherHomeTextPanelListener
    implements TextInfoPanel.ContentClickListener
{

    @Override
    public final void onContentClick()
    {
        OtherHomePageFragment.openMyThreads(fragment);
    }

    final OtherHomePageFragment fragment;

    public OtherHomeTextPanelListener(OtherHomePageFragment otherhomepagefragment)
    {
        fragment = otherhomepagefragment;
    }
}
