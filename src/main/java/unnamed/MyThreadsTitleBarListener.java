/*
 * Title-bar callbacks for the my-threads screen. Back closes the fragment, and a title tap scrolls
 * to the top only while isScroll is true. The more button attaches a new StatInfo to the menu
 * config and then shows the more menu anchored on the tool bar.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.library.stat.StatInfo;

public final class MyThreadsTitleBarListener extends TitleBarListener {
	final MyThreadsFragment fragment;

	public MyThreadsTitleBarListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {
		fragment.onBackPressed();
	}

	@Override
	public final void onTitleClick() {
		if (fragment.isScroll())
			fragment.scrollToTop();
	}

	@Override
	public final void onMoreClick() {
		StatInfo statinfo = new StatInfo();
		statinfo.a1 = "";
		MyThreadsFragment.getMenuConfig(fragment).statInfo = statinfo;
		ShareManager.getInstance().showMoreMenu(fragment.getActivity(),
				MyThreadsFragment.getToolBar(fragment), fragment.getMoreMenuTitle(),
				fragment.getMoreMenuData());
	}
}
