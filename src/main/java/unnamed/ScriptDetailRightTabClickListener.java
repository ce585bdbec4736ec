/*
 * A click on the right header tab checks it through the radio group, so TabCheckedListener turns
 * the click into onTabClick(1), except while bTabClicked is set.
 */
package unnamed;

import android.view.View;

/**
 * [双页签]切换到第二个页签
 * 
 */
final class ScriptDetailRightTabClickListener implements android.view.View.OnClickListener
{
	final ScriptDetailPage	owner;

	ScriptDetailRightTabClickListener(ScriptDetailPage scriptdetailpage)
	{
		owner = scriptdetailpage;
	}

	@Override
	public final void onClick(View view)
	{
		if (!owner.bTabClicked)
		{
			owner.radioGroup.check(R.id.rb_tab_right);
		}
	}
}
