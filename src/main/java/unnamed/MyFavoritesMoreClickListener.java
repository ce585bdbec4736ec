/*
 * Load-more click for the favourites tab. With no page info, or with the current page at or past
 * the total, it renders tab 2 with the end-of-list message. Otherwise it requests the next page,
 * with the fragment receiving the response.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class MyFavoritesMoreClickListener implements android.view.View.OnClickListener {

	final MyThreadsFragment fragment;

	public MyFavoritesMoreClickListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// For example, currPage 3 with totalPage 3 counts as the end, so no request is sent.
		if (MyThreadsFragment.getFavoritePageInfo(fragment) == null
				|| MyThreadsFragment.getFavoritePageInfo(fragment).currPage >= MyThreadsFragment
						.getFavoritePageInfo(fragment).totalPage)
			MyThreadsFragment
					.renderPageOf(
							fragment,
							2,
							MyThreadsFragment
									.getFavoritePageInfo(fragment),
							"\u4F60\u5C31\u6536\u85CF\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
		else
			RequestSender.getInstance().sendRequest(
					RequestFactory.myFavoritesRequest(MyThreadsFragment
							.getFavoritePageInfo(fragment).nextPage), fragment);
	}
}
