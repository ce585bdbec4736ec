/*
 * Click listener that asks the gift-approval fragment to load its next page each time the bound
 * view is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;

public final class GiftApproveClickListener implements View.OnClickListener {
	final GiftApproveFragment fragment;
	public GiftApproveClickListener(GiftApproveFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		GiftApproveFragment.loadNextPage(fragment);
	}
}
