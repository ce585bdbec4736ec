/*
 * Dialog callback that, on a menu click, installs a ReplyDeleteConfirm built from this callback
 * and the clicked view as the dialog factory's callback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailDialogCallback implements OnViewActionListener {
	final PostsDetailFragment fragment;
	/**
	 * postPos and gameId are stored here but not read in this class.
	 */
	final int postPos;
	final int gameId;

	public PostsDetailDialogCallback(PostsDetailFragment fragment, int postPos, int gameId) {
		this.fragment = fragment;
		this.postPos = postPos;
		this.gameId = gameId;
	}

	@Override
	public final void onMenuClick(DialogFactory dialogfactory, View view) {
		ReplyDeleteConfirm replydeleteconfirm = new ReplyDeleteConfirm(this,
				view);
		dialogfactory.setCallback(replydeleteconfirm);
	}
}
