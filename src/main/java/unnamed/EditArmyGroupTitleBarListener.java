/*
 * Title-bar callbacks for EditArmyGroupFragment: back hands over to onBackPressed, and more opens
 * the shared menu anchored on the fragment's toolbar, built from its activity, cache and items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;

public final class EditArmyGroupTitleBarListener extends TitleBarListener
{

    final EditArmyGroupFragment fragment;

    public EditArmyGroupTitleBarListener(EditArmyGroupFragment fragment)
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
        ShareManager.getInstance().showMoreMenu(fragment.getActivity(), EditArmyGroupFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
    }
}
