/*
 * Turns a user's change of the checked header tab into owner.onTabClick with index 0 or 1. Other
 * ids, and checks made while bTabClicked is set, are ignored.
 */
package unnamed;

import android.widget.RadioGroup;

/**
 * [双Tab]根据选中项切换页签
 * 
 */
final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final ScriptDetailPage	owner;

	TabCheckedListener(ScriptDetailPage scriptdetailpage)
	{
		owner = scriptdetailpage;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int i)
	{
		if (!owner.bTabClicked)
		{
			switch (i)
			{
			case R.id.rb_tab_left:
				owner.onTabClick(0);
				break;
			case R.id.rb_tab_right:
				owner.onTabClick(1);
				break;
			}
		}
	}
}
