/*
 * Click handler that forwards every tap to ArmyGroupListFragment.fetchPrivilege for the fragment
 * given at construction, without looking at which view was tapped.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

public final class ArmyGroupListSearchClickListener
        implements View.OnClickListener
{
    final ArmyGroupListFragment fragment;

    public ArmyGroupListSearchClickListener(ArmyGroupListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        ArmyGroupListFragment.fetchPrivilege(fragment);
    }
}
