/*
 * Scroll listener that, on each scroll callback, posts an OtherForumScrollRunnable carrying the
 * first visible position onto the forum view with a 1 ms delay. That runnable then updates the
 * tool bar and the tab bar.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumScrollListener implements
		android.widget.AbsListView.OnScrollListener {

	public OtherForumScrollListener(OtherForumFragment otherforumfragment) {
		fragment = otherforumfragment;
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i) {
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// A new runnable is posted per callback, each holding the first visible position from its
		// own callback.
		OtherForumFragment.getForumView(fragment).postDelayed(
				new OtherForumScrollRunnable(this, i), 1L);
	}

	final OtherForumFragment fragment;
}
