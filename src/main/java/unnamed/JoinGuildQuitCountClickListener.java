/*
 * Opens the applicant's quit-guild history when the quit-count hint in a join request row is
 * tapped, handing the applicant's name, user id and the request's id to the history fragment
 * through the environment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

/**
 * Tapping the "quit before" hint of a join request opens the applicant's quit history.
 */
public final class JoinGuildQuitCountClickListener implements LinkSpan.SpanClickListener {
    final ApproveItemView itemView;
    final JoinGuildApproveInfo approveInfo;
    final Environment environment;

    public JoinGuildQuitCountClickListener(ApproveItemView itemView, JoinGuildApproveInfo approveInfo, Environment environment) {
        this.itemView = itemView;
        this.approveInfo = approveInfo;
        this.environment = environment;
    }

    @Override
    public final void onSpanClick() {
        // The history fragment reads these three keys; the request's own id travels under gift_id.
        Bundle bundle = new Bundle();
        bundle.putString("name", approveInfo.userName);
        bundle.putLong("user_id", approveInfo.userId);
        bundle.putLong("gift_id", approveInfo.id);
        environment.startFragment(QuitGuildHistoryFragment.class.getName(), bundle);
    }
}
