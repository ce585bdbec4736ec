/*
 * Retry click on the post-detail screen. It shows the loading state, then calls loadThreadPageFor
 * with arguments 1 and 1.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class PostsDetailRetryClickListener implements android.view.View.OnClickListener {
	final PostsDetailFragment fragment;

	public PostsDetailRetryClickListener(PostsDetailFragment postsdetailfragment) {
		fragment = postsdetailfragment;
	}

	public final void onClick(View view) {
		// The state view switches to loading before the page load starts.
		fragment.showState(NGStateView.ContentState.LOADING, null,
				0);
		PostsDetailFragment.loadThreadPageFor(fragment, 1, 1);
	}
}
