/*
 * Click listener for the quit-history hint in a join-application row; it opens the quit-history
 * screen for that applicant through the fragment's environment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.JoinGuildApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

public final class QuitHistoryClick implements LinkSpan.SpanClickListener {
	final JoinGuildApproveBatchListFragment fragment;
	final JoinGuildApproveInfo approveInfo;
	QuitHistoryClick(JoinGuildApproveBatchListFragment fragment,
			JoinGuildApproveInfo approveInfo) {
		this.fragment = fragment;
		this.approveInfo = approveInfo;
	}

	@Override
	public void onSpanClick() {
        // 打开退会记录页
        Bundle bundle = new Bundle();
        // The keys name, user_id and gift_id must match what the quit-history screen reads;
        // gift_id carries the application's id field, not the user id.
        bundle.putString("name", approveInfo.userName);
        bundle.putLong("user_id", approveInfo.userId);
        bundle.putLong("gift_id", approveInfo.id);
        fragment.getEnvironment()
                .startFragment(QuitGuildHistoryFragment.class.getName(), bundle);
	}
}
