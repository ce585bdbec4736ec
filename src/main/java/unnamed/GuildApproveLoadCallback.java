/*
 * Handles the next-page load of the guild join-approval list. Success sets the
 * JoinGuildApproveInfo class loader on the bundle and passes it to onListLoaded.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;
import cn.brivovia.guild.biz.management.todo.GuildApproveNextPage;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

public final class GuildApproveLoadCallback implements LoadCallback {
	final GuildApproveNextPage holder;
	public GuildApproveLoadCallback(GuildApproveNextPage holder) {
		this.holder = holder;
	}	
	@Override
	public final void onCompleted(Object result) {
		Bundle bundle = (Bundle) result;
		bundle.setClassLoader(JoinGuildApproveInfo.class.getClassLoader());
		GuildApproveFragment.onListLoaded(holder.fragment, bundle);
	}
	
	@Override
	public final void onFailed(int i, String message) {
		// Failure only toasts the resolved message when it is non-empty. Unlike the first-page
		// callback, it leaves the empty view untouched.
		String msg = ErrorMessageResolver.resolve(i, message);
		if (!TextUtils.isEmpty(msg) ) {
			ToastUtil3.showToast(msg);
		}
	}
}
