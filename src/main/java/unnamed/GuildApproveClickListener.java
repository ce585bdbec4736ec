/*
 * Click listener that asks the guild join-approval fragment to load its next page each time the
 * bound view is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;

public final class GuildApproveClickListener implements View.OnClickListener {
	final GuildApproveFragment fragment;
	public GuildApproveClickListener(GuildApproveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view) {
		GuildApproveFragment.loadNextPage(fragment);
	}
}
