/*
 * Load-more click for the replies tab (index 1). At the last page, or with no page info yet, it
 * renders the tab with a closing message whose wording depends on whether the list is the viewer's
 * own. Otherwise it requests the next page of replies for the fragment's user id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

/**
 * 显示更多回复的Click事件
 * 
 * 
 */
public final class MyRepliesMoreClickListener implements android.view.View.OnClickListener {
	final MyThreadsFragment fragment;

	public MyRepliesMoreClickListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		if (MyThreadsFragment.getReplyPageInfo(fragment) == null
				|| MyThreadsFragment.getReplyPageInfo(fragment).currPage >= MyThreadsFragment
						.getReplyPageInfo(fragment).totalPage) {
			// isSelf only chooses between the two message wordings; both branches render the same
			// tab with the same page info.
			if (MyThreadsFragment.isSelf(fragment)) {
				MyThreadsFragment
						.renderPageOf(
								fragment,
								1,
								MyThreadsFragment
										.getReplyPageInfo(fragment),
								"\u4F60\u5C31\u56DE\u590D\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
			} else {
				MyThreadsFragment
						.renderPageOf(
								fragment,
								1,
								MyThreadsFragment
										.getReplyPageInfo(fragment),
								"TA\u5C31\u56DE\u590D\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
			}
		} else {
			// nextPage comes from the page info that was just checked, so that page info is
			// non-null on this branch.
			RequestSender
					.getInstance()
					.sendRequest(
							RequestFactory.myRepliesRequest(
									MyThreadsFragment
											.getReplyPageInfo(fragment).nextPage,
									MyThreadsFragment.getUserId(fragment)),
							fragment);
		}
	}
}
