package unnamed;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;

/**
 * After a failed join approval was confirmed, the join requests are loaded again.
 */
public final class JoinGuildConfirmAction implements ConfirmCallback {
    final GuildApproveFragment fragment;

    public JoinGuildConfirmAction(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        GuildApproveFragment.refresh(fragment);
    }
}
