/*
 * Title bar handler for the trumpet compose screen. Back requests a draft save, hides the keyboard
 * and then leaves. The title scrolls to the top, and more opens the share menu on the toolbar.
 * Download and search keep the base listener's behaviour.
 */
package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

public final class TrumpetTitleBarListener extends TitleBarListener {
	
	final GuildTrumpetFragment fragment;
	
	public TrumpetTitleBarListener(GuildTrumpetFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onBackClick() {
		// The draft is requested before onBackPressed so the typed text is still in the fragment
		// when it is saved.
		GuildTrumpetFragment.requestSaveDraft(fragment);
		fragment.hideKeyboard();
		fragment.onBackPressed();
	}

	@Override
	public final void onDownloadMangerClick() {
		super.onDownloadMangerClick();
	}

	@Override
	public final void onMoreClick() {
		ShareManager.getInstance().showMoreMenu(fragment.getActivity(), GuildTrumpetFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
	}

	@Override
	public final void onSearchIconClick() {	
		super.onSearchIconClick();
	}

	@Override
	public final void onTitleClick() {
		fragment.scrollToTop();
	}
}
