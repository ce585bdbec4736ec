/*
 * Title-bar callbacks for SpokeSettingFragment: back calls onBackPressed, a title tap calls
 * scrollToTop, and more opens the shared menu anchored on the fragment's toolbar with its
 * activity, cache and items.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;

public final class SpokeSettingTitleBarListener extends TitleBarListener
{
    final SpokeSettingFragment fragment;

    public SpokeSettingTitleBarListener(SpokeSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick()
    {
        fragment.scrollToTop();
    }


    @Override
    public final void onMoreClick()
    {
        ShareManager.getInstance().showMoreMenu(fragment.getActivity(), SpokeSettingFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
    }
}
