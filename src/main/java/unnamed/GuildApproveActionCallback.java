/*
 * Handles the first-page load of the guild join-approval list. Both outcomes first call
 * toggleEmptyView with false on the fragment's refresh view. On success the bundle goes to
 * onListLoaded. On failure the resolved error text is toasted, and the empty view is shown only
 * when that text is empty.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.todo.GuildApproveFragment;
import cn.brivovia.guild.biz.management.todo.GuildApproveFirstPage;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

public final class GuildApproveActionCallback implements LoadCallback {
	final GuildApproveFirstPage holder;
	public GuildApproveActionCallback(GuildApproveFirstPage holder) {
		this.holder = holder;
	}	
	
	@Override
	public final void onCompleted(Object result) {
		Bundle bundle = (Bundle) result;
         ViewHelper.toggleEmptyView(GuildApproveFragment.getRefreshView(holder.fragment), false);
		// Set before onListLoaded so parcelled JoinGuildApproveInfo items read from this bundle
		// unmarshal with the right class loader.
		bundle.setClassLoader(JoinGuildApproveInfo.class.getClassLoader());
		GuildApproveFragment.onListLoaded(holder.fragment, bundle);
	}

	@Override
	public final void onFailed(int errno, String message) {
		ViewHelper.toggleEmptyView(GuildApproveFragment.getRefreshView(holder.fragment), false);
		String msg = ErrorMessageResolver.resolve(errno, message);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil3.showToast(msg);
		} else {
			ViewHelper.showEmptyView(GuildApproveFragment.getRefreshView(holder.fragment), holder.fragment);
		}		

	}
}
