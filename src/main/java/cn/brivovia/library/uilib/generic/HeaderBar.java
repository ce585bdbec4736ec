/*
 * Turns clicks on a header bar's child views into back, right-button and title callbacks on a
 * HeaderActionListener set by the caller, choosing the callback by the clicked view's id. The
 * constructor registers no click listeners, so clicks arrive only from views that have this bar
 * set as their OnClickListener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HeaderBar extends RelativeLayout implements View.OnClickListener {

	public interface HeaderActionListener {
		void onHeaderBackClick();

		void onHeaderRightBtnClick();

		void onHeaderTitleClick();
	}

	public HeaderActionListener listener;

	public TextView titleView;
	public View backView, rightView;

	public HeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public void onClick(View v) {
        // Without a listener, clicks are dropped.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.back:
                	listener.onHeaderBackClick();
                	break;
                // These four ids share the right-button callback; ids not listed here are ignored.
                case R.id.actionbar_indeterminate_progress:
                case R.id.actionbar_normal:
                case R.id.action_search:
                case R.id.actionbar_right_btn:
                	listener.onHeaderRightBtnClick();
                	break;
                case R.id.header_title:
                	listener.onHeaderTitleClick();
                	break;
                default:
                	break;
            }
        }
    }
}
