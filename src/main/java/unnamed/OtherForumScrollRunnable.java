/*
 * Runnable that fades the tool bar as the header scrolls and shifts the tab bar by half the
 * header's offset.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

final class OtherForumScrollRunnable implements Runnable {

	OtherForumScrollRunnable(OtherForumScrollListener otherforumscrolllistener,
			int i) {
		listener = otherforumscrolllistener;
		firstVisible = i;
	}

	public final void run() {
		// Once the first visible position is past 0, the tool bar alpha is set to 1.0.
		if (firstVisible > 0) {
			OtherForumFragment.applyToolBarAlpha(listener.fragment, 1.0F);
		} else {
			// Alpha is the header's distance from the top divided by 150dp in pixels. For example,
			// on a density-2 screen (300px), a top of -150 gives 0.5.
			float f = Math.abs(OtherForumFragment.getForumView(listener.fragment).headerView
					.getTop())
					/ Math.abs(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -150F,
							OtherForumFragment.getGameApp(listener.fragment)
									.getResources().getDisplayMetrics()));
			OtherForumFragment.applyToolBarAlpha(listener.fragment, f);
		}
		View v = listener.fragment.findViewInContent(R.id.other_forum_tab_bar);
		// Integer division halves the header top and truncates toward zero, e.g. -151 gives -75.
		ViewAlphaHelper.setTranslationY(v,
				OtherForumFragment.getForumView(listener.fragment).headerView.getTop() / 2);
	}

	final OtherForumScrollListener listener;
	final int firstVisible;
}
