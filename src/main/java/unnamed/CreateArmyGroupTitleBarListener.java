/*
 * Title-bar callbacks for CreateArmyGroupFragment. Back first hides the soft keyboard using the
 * name input's window token, so it does not stay open, then calls onBackPressed. More opens the
 * shared menu on the fragment's toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.CreateArmyGroupFragment;

public final class CreateArmyGroupTitleBarListener extends TitleBarListener
{
    final CreateArmyGroupFragment fragment;

    public CreateArmyGroupTitleBarListener(CreateArmyGroupFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick()
    {
        ToastUtil3.hideSoftInput(fragment.getActivity(), CreateArmyGroupFragment.getNameInput(fragment).getWindowToken());
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick()
    {
        ShareManager.getInstance().showMoreMenu(fragment.getActivity(), CreateArmyGroupFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
    }
}
