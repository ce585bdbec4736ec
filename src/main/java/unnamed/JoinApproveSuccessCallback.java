/*
 * Load callback for a join-approval request raised from the quit-history screen. On success it
 * broadcasts a guild_approve_join_guild_success notification carrying page type 0 and result true,
 * then closes the page; on failure it passes the code and message to the shared approval error
 * dialog.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;

public final class JoinApproveSuccessCallback implements LoadCallback {
	final QuitGuildHistoryFragment.ApproveAction source;
	
	public JoinApproveSuccessCallback(QuitGuildHistoryFragment.ApproveAction source) {
		this.source = source;
	}
	@Override
	public void onCompleted(Object response) {
        // 通知列表页审批成功
        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 0);
        bundle.putBoolean("result", true);
        Notification message = Notification.obtain("guild_approve_join_guild_success", bundle);
        source.fragment.getEnvironment().sendNotification(message);
        source.fragment.onBackPressed();
	}
	@Override
	public void onFailed(int stCode, String stMsg) {
		// The error dialog needs the fragment's activity, so failures that arrive after the
		// fragment is detached are dropped.
		if (source.fragment.isAdded()) {
			ApproveDialogs.handleApproveError(source.fragment.getActivity(), stCode, stMsg, null);
		}
	}
}
