/*
 * Swaps the header's share icon between its pressed image on down and its normal image on up or
 * cancel, once updateTopBarView has attached this listener outside web mode. Returning false lets
 * the click still reach ScriptDetailPage.onClick.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 修改分享图标按钮点亮状态
 * 
 * 
 */
final class ShareIconTouchListener implements View.OnTouchListener
{
	final ScriptDetailPage	owner;

	ShareIconTouchListener(ScriptDetailPage scriptdetailpage)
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
			((ImageView) owner.headerBar.findViewById(R.id.img_share))
					.setImageResource(R.drawable.btn_menu_share_p);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((ImageView) owner.headerBar.findViewById(R.id.img_share))
					.setImageResource(R.drawable.btn_menu_share_n);
			break;
		}
		return false;
	}
}
