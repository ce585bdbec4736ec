/*
 * Confirm callback that refreshes the guild join-approval fragment whenever the user confirms.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;

public final class GuildApproveConfirmAction implements ConfirmCallback {
	final GuildApproveFragment fragment;
	public GuildApproveConfirmAction(GuildApproveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onConfirm() {
		GuildApproveFragment.refresh(fragment);
	}
}
