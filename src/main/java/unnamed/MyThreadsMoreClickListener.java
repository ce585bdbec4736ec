/*
 * Load-more click for the threads tab (index 0). At the last page, or with no page info yet, it
 * renders the tab with a closing message worded for the viewer or for another user. Otherwise it
 * requests the next page of threads for the fragment's user id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

/**
 * 帖子TAB加载更多的点击Listener
 * 
 * 
 */
public final class MyThreadsMoreClickListener implements android.view.View.OnClickListener {
	final MyThreadsFragment fragment;

	public MyThreadsMoreClickListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The inner if/else is complete, so the trailing else belongs to this outer check and
		// sends the request only when more pages remain.
		if (MyThreadsFragment.getThreadPageInfo(fragment) == null
				|| MyThreadsFragment.getThreadPageInfo(fragment).currPage >= MyThreadsFragment
						.getThreadPageInfo(fragment).totalPage)
			if (MyThreadsFragment.isSelf(fragment)) {
				MyThreadsFragment
						.renderPageOf(
								fragment,
								0,
								MyThreadsFragment.getThreadPageInfo(fragment),
								"\u4F60\u5C31\u53D1\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
			} else {

				MyThreadsFragment
						.renderPageOf(
								fragment,
								0,
								MyThreadsFragment.getThreadPageInfo(fragment),
								"TA\u5C31\u53D1\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
			}
		else
			RequestSender.getInstance().sendRequest(
					RequestFactory.myThreadsRequest(MyThreadsFragment.getThreadPageInfo(
							fragment).nextPage, MyThreadsFragment
							.getUserId(fragment)), fragment);
	}
}
