/*
 * Handles the result of loading the quit history. Both outcomes first switch off the empty view.
 * Success hands the bundle to the fragment's bindData. Failure shows a resolved error toast or,
 * when no message resolves, the empty view.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;
import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;

public final class QuitHistoryRequestCallback implements LoadCallback {
	final QuitGuildHistoryFragment fragment;
	public QuitHistoryRequestCallback(QuitGuildHistoryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onCompleted(Object result) {
		// The result must be a Bundle or this cast fails.
		Bundle data = (Bundle) result;
		ViewHelper.toggleEmptyView(QuitGuildHistoryFragment.getContentView(fragment), false);
		// The bundle holds QuitGuildInfo parcelables, so its class loader must be set before they
		// are read or unparcelling fails.
		data.setClassLoader(QuitGuildInfo.class.getClassLoader());
		QuitGuildHistoryFragment.bindData(fragment, data);
	}

	@Override
	public void onFailed(int stCode, String stMsg) {
		ViewHelper.toggleEmptyView(QuitGuildHistoryFragment.getContentView(fragment), false);
		String strMessage = ErrorMessageResolver.resolve(stCode, stMsg);
		// An empty resolved message falls back to the empty view instead of an empty toast.
		if (!TextUtils.isEmpty(strMessage)) {
			ToastHelper.showText(strMessage);
		} else {
			ViewHelper.showEmptyView(QuitGuildHistoryFragment.getContentView(fragment), fragment);
		}
	}
}
