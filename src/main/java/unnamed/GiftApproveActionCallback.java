/*
 * Handles the first-page load of the gift-approval list for the holder's fragment. Both outcomes
 * first call toggleEmptyView with false on the fragment's refresh view. On success the bundle goes
 * to the fragment's onListLoaded. On failure a resolved error text is toasted, and the empty view
 * is shown only when no text resolves.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;
import cn.brivovia.guild.biz.management.todo.GiftApproveFirstPage;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

public final class GiftApproveActionCallback implements LoadCallback {
	final GiftApproveFirstPage holder;
	public GiftApproveActionCallback(GiftApproveFirstPage holder) {
		this.holder = holder;
	}
	@Override
	public final void onCompleted(Object result) {
		Bundle data = (Bundle) result;
        ViewHelper.toggleEmptyView(GiftApproveFragment.getRefreshView(holder.fragment), false);
		// The fragment reads parcelled GiftApproveInfo items from this bundle, so its class loader
		// must be set before onListLoaded.
		data.setClassLoader(GiftApproveInfo.class.getClassLoader());
		GiftApproveFragment.onListLoaded(holder.fragment, data);
	}
	
	@Override
	public final void onFailed(int response, String message) {
		ViewHelper.toggleEmptyView(GiftApproveFragment.getRefreshView(holder.fragment), false);
		String msg = ErrorMessageResolver.resolve(response, message);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil3.showToast(msg);
		} else {
			ViewHelper.showEmptyView(GiftApproveFragment.getRefreshView(holder.fragment), holder.fragment);
		}
	}
}
