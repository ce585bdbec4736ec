/*
 * Title bar handler for the trumpet target-list screen. Back runs the fragment's back handling.
 * Tapping the title moves the list to its first row. More opens the share manager's menu, anchored
 * on the fragment's toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

public final class TrumpetSelectListTitleListener extends TitleBarListener {
	final GuildTrumpetSelectListFragment fragment;
	
	public TrumpetSelectListTitleListener(GuildTrumpetSelectListFragment fragment) {
		 this.fragment = fragment;
	}
	
	@Override
	public final void onBackClick() {
	     fragment.onBackPressed();
	}
	
	@Override
	public final void onTitleClick() {
	     // setSelection(0) jumps straight to the first row without scrolling through the rows in
	     // between.
	     GuildTrumpetSelectListFragment.getListView(fragment).setSelection(0);
	}
	
	@Override
	public final void onMoreClick() {	     
	     ShareManager.getInstance().showMoreMenu(fragment.getActivity(), GuildTrumpetSelectListFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
	}
}
