/*
 * Gives the bottom bar's left button a pressed look on the first tab: down sets the highlight
 * colour and pressed detail icon, and up or cancel restores the normal ones. Returning false
 * leaves the touch unconsumed, so the button's own click handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 切换到脚本详情按钮点亮状态
 * 
 * 
 */
final class DetailButtonTouchListener implements View.OnTouchListener
{
	final ScriptDetailPage owner;

	DetailButtonTouchListener(ScriptDetailPage scriptdetailpage)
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
			owner.bottomBar2.setLeftTextColor(owner.selectedColor);
			owner.bottomBar2.setLeftIconRes(R.drawable.button_detail_p);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.bottomBar2.setLeftTextColor(owner.normalColor);
			owner.bottomBar2.setLeftIconRes(R.drawable.button_detail_n);
			break;
		}
		return false;
	}
}
