/*
 * Gives the header's right slot a pressed look while it shows settings in web mode, as
 * updateTopBarView sets up. Only the text colour and icon change, using the page's selectedColor
 * and normalColor.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 修改设置按钮点亮状态
 * 
 * 
 */
final class ShareTouchListener implements View.OnTouchListener
{
	final ScriptDetailPage	owner;

	ShareTouchListener(ScriptDetailPage scriptdetailpage)
	{
		owner = scriptdetailpage;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Down highlights the settings text and icon; up or cancel restores them.
		switch (motionevent.getAction())
		{
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			((TextView) owner.headerBar.findViewById(R.id.txt_share))
					.setTextColor(owner.selectedColor);
			((ImageView) owner.headerBar.findViewById(R.id.img_share))
					.setImageResource(R.drawable.bnt_config_down);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((TextView) owner.headerBar.findViewById(R.id.txt_share))
					.setTextColor(owner.normalColor);
			((ImageView) owner.headerBar.findViewById(R.id.img_share))
					.setImageResource(R.drawable.bnt_config_normal);
			break;
		}
		// Returning false leaves the touch unconsumed, so the slot's click still reaches
		// ScriptDetailPage.onClick, which opens the settings page.
		return false;
	}
}
