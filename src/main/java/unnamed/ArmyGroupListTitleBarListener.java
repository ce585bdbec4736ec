/*
 * Title-bar callbacks for ArmyGroupListFragment: back hands over to the fragment's onBackPressed,
 * and more opens the shared menu anchored on the fragment's toolbar, built from its activity,
 * cache and items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

public final class ArmyGroupListTitleBarListener extends TitleBarListener
{
    final ArmyGroupListFragment fragment;

    public ArmyGroupListTitleBarListener(ArmyGroupListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick()
    {
        ShareManager.getInstance().showMoreMenu(fragment.getActivity(), ArmyGroupListFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
    }
}
