package unnamed;

import android.util.TypedValue;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

final class OtherForumScrollRunnable implements Runnable {

	OtherForumScrollRunnable(OtherForumScrollListener otherforumscrolllistener,
			int i) {
		l = otherforumscrolllistener;
		firstVisible = i;
	}

	public final void run() {
		// Once the first visible row is past row 0, the toolbar is fully opaque.
		if (firstVisible > 0) {
			OtherForumFragment.applyToolBarAlpha(l.fragment, 1.0F);
		} else {
			// Otherwise alpha is the header's scroll distance over 150 dp. At density 2, a top of
			// -150 px gives 0.5.
			float f = Math.abs(OtherForumFragment.getForumView(l.fragment).headerView
					.getTop())
					/ Math.abs(TypedValue.applyDimension(1, -150F,
							OtherForumFragment.getGameApp(l.fragment)
									.getResources().getDisplayMetrics()));
			OtherForumFragment.applyToolBarAlpha(l.fragment, f);
		}
		View v = l.fragment.findViewInContent(2131429228);
		// Moves the view by half the header's top offset, using integer division.
		ViewAlphaHelper.setTranslationY(v,
				OtherForumFragment.getForumView(l.fragment).headerView.getTop() / 2);
	}

	final OtherForumScrollListener l;
	final int firstVisible;
}
