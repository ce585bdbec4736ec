/*
 * Pull-to-refresh handler for the my-threads pager. A pull is allowed only when the tab limit is 0
 * and the list on the current pager item is at its top. A refresh that starts is completed
 * straight away.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class MyThreadsPtrHandler implements PtrRefreshHandler {
	final MyThreadsFragment fragment;

	public MyThreadsPtrHandler(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean checkCanRefresh(View view) {
		if (MyThreadsFragment.getTabLimit(fragment) == 0) {
			// Passes when the current list has no first child or its first child's top is exactly
			// 0; ListUtil.isAtTop then gives the final answer.
			if (MyThreadsFragment.getListViews(fragment)[MyThreadsFragment
					.getViewPager(fragment).currentItem].listView.getChildAt(0) == null
					|| MyThreadsFragment.getListViews(fragment)[MyThreadsFragment
							.getViewPager(fragment).currentItem].listView.getChildAt(0).getTop() == 0) {
				return ListUtil.isAtTop(MyThreadsFragment.getListViews(fragment)[MyThreadsFragment
						.getViewPager(fragment).currentItem].listView);
			}
		}
		return false;
	}

	@Override
	public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
		// Completing at once ends the pull without starting any load here.
		MyThreadsFragment.getRefreshLayout(fragment).refreshComplete();
	}

	@Override
	public final void onStateChanged(int flag) {
	}
}
