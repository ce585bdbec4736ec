/*
 * Title bar actions for the quit-history screen: back closes the fragment, and the more button
 * passes the activity, toolbar, cache and items to ShareManager.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;

public final class QuitHistoryToolbarCallback extends TitleBarListener {
	final QuitGuildHistoryFragment fragment;

	public QuitHistoryToolbarCallback(QuitGuildHistoryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onBackClick() {
		fragment.onBackPressed();
	}

	@Override
	public void onMoreClick() {
		ShareManager.getInstance().share(fragment.getActivity(), QuitGuildHistoryFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
	}
}
