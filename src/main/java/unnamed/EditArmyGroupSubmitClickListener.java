/*
 * Click handler that calls EditArmyGroupFragment.reloadGroupInfo for its fragment on every tap,
 * without looking at which view was clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;

public final class EditArmyGroupSubmitClickListener
        implements View.OnClickListener
{

    final EditArmyGroupFragment fragment;

    public EditArmyGroupSubmitClickListener(EditArmyGroupFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        EditArmyGroupFragment.reloadGroupInfo(fragment);
    }
}
