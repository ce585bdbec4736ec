/*
 * Handles the next-page load of the gift-approval list. On success it sets the GiftApproveInfo
 * class loader on the bundle and hands the bundle to the fragment's onListLoaded. Failures are
 * ignored, so the list stays as it was.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;
import cn.brivovia.guild.biz.management.todo.GiftApproveNextPage;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

public final class GiftApproveLoadCallback implements LoadCallback {
	final GiftApproveNextPage holder;
	public GiftApproveLoadCallback(GiftApproveNextPage holder) {
		this.holder = holder;
	}
	@Override
	public final void onCompleted(Object result) {
		Bundle data = (Bundle) result;
		data.setClassLoader(GiftApproveInfo.class.getClassLoader());
		GiftApproveFragment.onListLoaded(holder.fragment, data);		
	}
	@Override
	public final void onFailed(int errno, String message) {
	}
}
