/*
 * Click handler that forwards every tap to ArmyGroupListFragment.requestGroupPage for the fragment
 * it was built with, without looking at which view was tapped.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

public final class ArmyGroupListCreateClickListener
        implements View.OnClickListener
{

    final ArmyGroupListFragment fragment;

    public ArmyGroupListCreateClickListener(ArmyGroupListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        ArmyGroupListFragment.requestGroupPage(fragment);
    }
}
