/*
 * Long-press handler for a post's text view. It marks the view as long-clicked and builds the
 * post's subject and message as one text. It then opens a cancelable list dialog with a copy item
 * and, depending on isAuthor, a reply or report item. The dialog's item listener receives that
 * text, and its dismiss listener clears the long-click mark.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;

import java.util.ArrayList;

public final class PostsDetailLongClickListener implements android.view.View.OnLongClickListener {
	final PostsDetailFragment fragment;

	public PostsDetailLongClickListener(PostsDetailFragment fragment2) {
		fragment = fragment2;
	}

	public final boolean onLongClick(View view) {
		// The tag stays true until PostsDetailMenuDismissListener resets it when the dialog
		// closes. With no attached activity no dialog is shown, and the tag stays set.
		view.setTag(R.id.tag_long_clicked, Boolean.valueOf(true));
		// The view must be a LinkEnabledTextView whose tag holds a PostsThread; any other view or
		// tag fails the casts.
		PostsThread poststhread = (PostsThread) ((LinkEnabledTextView) view).getTag();
		String s;
		// A null or empty subject or message becomes an empty string, so the text is e.g.
		// "Title\nBody", or "\nBody" when there is no subject.
		if (TextUtils.isEmpty(poststhread.subject))
			s = "";
		else
			s = poststhread.subject;
		String s1;
		if (TextUtils.isEmpty(poststhread.message))
			s1 = "";
		else
			s1 = poststhread.message;
		StringBuffer stringbuffer = new StringBuffer(s);
		stringbuffer.append("\n").append(s1);
		ArrayList arraylist = new ArrayList();
		// The copy item is always first with value 0. The second item is reply with value 1 for
		// the author, or report with value 0 otherwise.
		ActionMenuItem actionmenuitem = new ActionMenuItem(
				fragment.getString(R.string.posts_detail_copy_text), 0, true);
		arraylist.add(actionmenuitem);
		if (fragment.isAuthor()) {
			ActionMenuItem actionmenuitem1 = new ActionMenuItem(
					fragment.getString(R.string.posts_detail_reply), 1,
					true);
			arraylist.add(actionmenuitem1);
		} else {
			ActionMenuItem actionmenuitem2 = new ActionMenuItem(
					fragment.getString(R.string.posts_detail_report), 0,
					true);
			arraylist.add(actionmenuitem2);
		}
		ActionMenuAdapter actionmenuadapter = new ActionMenuAdapter(
				fragment.getActivity(), arraylist);
		PostsDetailMenuItemListener postsdetailmenuitemlistener = new PostsDetailMenuItemListener(
				this, stringbuffer);
		PostsDetailMenuDismissListener postsdetailmenudismisslistener = new PostsDetailMenuDismissListener(
				this, view);
		android.support.v4.app.FragmentActivity fragmentactivity = fragment
				.getActivity();
		// Without an attached activity no dialog is built, yet the method still returns false.
		if (fragmentactivity != null) {
			DialogFactory.Builder builder = new DialogFactory.Builder<>(
					fragmentactivity);
			builder.contentPanel = new ListPanel();
			builder.cancelable = true;
			builder.style = DialogFactory.Style.LIST;
			DialogFactory.Builder builder1 = builder.setAdapter(actionmenuadapter);
			builder1.itemActionListener = postsdetailmenuitemlistener;
			builder1.dismissListener = postsdetailmenudismisslistener;
			builder1.titleResId = R.color.download_settings_dialog_title_color;
			DialogFactory dialogfactory = builder1.build();
			dialogfactory.show();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
