/*
 * Dismiss listener that sets the anchor view's long-click tag back to false when the long-press
 * menu closes, undoing the mark set by PostsDetailLongClickListener.
 */
package unnamed;

import android.view.View;

final class PostsDetailMenuDismissListener implements DialogFactory.OnDismissListener {

	PostsDetailMenuDismissListener(
			PostsDetailLongClickListener postsdetaillongclicklistener,
			View view) {
		owner = postsdetaillongclicklistener;
		anchor = view;
	}

	public final void onDismiss() {
		anchor.setTag(R.id.tag_long_clicked, Boolean.valueOf(false));
	}

	final View anchor;
	final PostsDetailLongClickListener owner;
}
