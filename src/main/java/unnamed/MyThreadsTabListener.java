/*
 * Runs on each tab switch in the my-threads screen. It turns off the pager's intercept and swipe
 * flags and calls clearFirstLoad. It then calls ensureTabView and, when that returns false and the
 * list exists, scrolls that list. Last, it logs a tracking event for the chosen tab.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

public final class MyThreadsTabListener implements TabLayout.OnTabSelectedListener {

	final MyThreadsFragment fragment;

	public MyThreadsTabListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		int position = tab.position;
		// Both pager flags are turned off on every selection, and nothing in this listener turns
		// them back on.
		MyThreadsFragment.getViewPager(fragment).interceptAllowed = false;
		MyThreadsFragment.getViewPager(fragment).swipeAllowed = false;
		MyThreadsFragment.clearFirstLoad(fragment);
		// The scroll to (0, 4) runs only when ensureTabView returns false and the position already
		// holds a list.
		if (!MyThreadsFragment.ensureTabView(fragment, position)
				&& MyThreadsFragment.getListViews(fragment)[position] != null) {
			MyThreadsFragment.getListViews(fragment)[position].scrollTo(0, 4);
		}
		// Tabs 0 and 1 log only when the shown user is the logged-in account, tab 2 logs for any
		// user, and other positions log nothing.
		if (position == 0) {
			int userId = MyThreadsFragment.getUserId(fragment);
			// The account manager is initialised before the current user id is compared.
			AccountManager.getInstance().ensureInitialized();
			if (userId == AccountUtil.getCurrentUserId())
				StatisticsTracker
						.getInstance()
						.track("tab_myactivitie",
								(new StringBuilder("tz")).toString(),
								(new StringBuilder()).toString(),
								(new StringBuilder()).toString());
		} else if (position == 1) {
			int userId = MyThreadsFragment.getUserId(fragment);
			AccountManager.getInstance().ensureInitialized();
			if (userId == AccountUtil.getCurrentUserId())
				StatisticsTracker
						.getInstance()
						.track("tab_myactivitie",
								(new StringBuilder("hf")).toString(),
								(new StringBuilder()).toString(),
								(new StringBuilder()).toString());
		} else if (position == 2) {
			StatisticsTracker.getInstance().track("tab_myactivitie",
					(new StringBuilder("sc")).toString(),
					(new StringBuilder()).toString(),
					(new StringBuilder()).toString());
		}
	}

	/**
	 * Unselect and reselect need no action.
	 */
	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}
}
