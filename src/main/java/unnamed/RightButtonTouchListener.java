/*
 * Gives the bottom bar's right settings button a pressed look: down sets the highlight colour and
 * pressed config icon, and up or cancel restores the normal ones. Returning false leaves the touch
 * unconsumed, so the button's own click handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底部栏右侧按钮点亮状态
 * 
 * 
 */
final class RightButtonTouchListener implements View.OnTouchListener
{
	final ScriptDetailPage owner;

	RightButtonTouchListener(ScriptDetailPage scriptdetailpage)
	{
		owner = scriptdetailpage;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		switch (motionevent.getAction())
		{
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			owner.bottomBar2.setRightTextColor(owner.selectedColor);
			owner.bottomBar2.setRightIconRes(R.drawable.bnt_config_down);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.bottomBar2.setRightTextColor(owner.normalColor);
			owner.bottomBar2.setRightIconRes(R.drawable.bnt_config_normal);
			break;
		}
		return false;
	}
}
