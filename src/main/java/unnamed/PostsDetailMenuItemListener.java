/*
 * Handles a pick in the long-press menu and dismisses the dialog for every pick.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class PostsDetailMenuItemListener implements OnItemActionListener {

	final PostsDetailLongClickListener owner;
	final StringBuffer text;

	PostsDetailMenuItemListener(
			PostsDetailLongClickListener postsdetaillongclicklistener,
			StringBuffer stringbuffer) {
		owner = postsdetaillongclicklistener;
		text = stringbuffer;
	}

	public final void onOptionSelected(DialogFactory dialogfactory, Object obj, View view,
			int i) {
		// Position 0 strips HTML tags and then BBCode tags from the text, copies the result, and
		// shows a short success toast.
		if (i == 0) {
			AppUtils.copyText(ForumTextUtils.removeBbcodeTags(ForumTextUtils.stripHtmlTags(text.toString())), view.getContext());
			ToastUtil3.showShort(R.string.forum_copy_success);
		} else if (i == 1) {
			// Position 1 reads the item list from the clicked view's tag and calls addFavorite
			// when that item's value is 0, removeFavorite otherwise.
			ArrayList arraylist = (ArrayList) view.getTag();
			if (((ActionMenuItem) arraylist.get(i)).value == 0)
				owner.fragment.addFavorite();
			else
				owner.fragment.removeFavorite();
		}
		dialogfactory.dismiss();
	}
}
