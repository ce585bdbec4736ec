package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailDialogCallback implements OnViewActionListener {
	final PostsDetailFragment fragment;
	final int index;
	final int total;

	public PostsDetailDialogCallback(PostsDetailFragment fragment, int index, int total) {
		this.fragment = fragment;
		this.index = index;
		this.total = total;
	}

	@Override
	public final void onMenuClick(DialogFactory dialogfactory, View view) {
		ReplyDeleteConfirm replydeleteconfirm = new ReplyDeleteConfirm(this,
				view);
		dialogfactory.setCallback(replydeleteconfirm);
	}
}
