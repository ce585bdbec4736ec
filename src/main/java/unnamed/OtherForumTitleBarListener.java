/*
 * Title-bar callbacks for the other-forum screen. Back closes the fragment. A title tap scrolls
 * the forum list to the top and then logs a tracking event. The more button puts a new StatInfo on
 * the fragment's request source before showing the more menu on the tool bar.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.library.stat.StatInfo;

public final class OtherForumTitleBarListener extends TitleBarListener {
	final OtherForumFragment fragment;

	public OtherForumTitleBarListener(OtherForumFragment otherforumfragment) {
		fragment = otherforumfragment;
	}

	@Override
	public final void onBackClick() {
		fragment.onBackPressed();
	}

	@Override
	public final void onTitleClick() {
		// The scroll runs before the event is tracked.
		OtherForumFragment.getForumView(fragment).scrollToTop();
		StatisticsTracker
				.getInstance()
				.track("bar_top",
						(new StringBuilder("bksy_all")).toString(),
						(new StringBuilder()).toString(),
						(new StringBuilder()).toString());
	}

	@Override
	public final void onMoreClick() {
		StatInfo statinfo = new StatInfo();
		statinfo.a1 = "";
		OtherForumFragment.getRequestSource(fragment).statInfo = statinfo;
		ShareManager.getInstance().showMoreMenu(fragment.getActivity(),
				OtherForumFragment.getToolBar(fragment), fragment.getMoreMenuTitle(),
				fragment.getMoreMenuData());
	}
}
