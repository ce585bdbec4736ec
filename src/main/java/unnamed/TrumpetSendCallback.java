/*
 * Handles the result of sending a trumpet. On success it clears the composed message, shows a
 * success toast and leaves the screen. On failure it only toasts the resolved error text, so the
 * message stays for another try.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

public final class TrumpetSendCallback implements LoadCallback {
	final GuildTrumpetFragment fragment;
	public TrumpetSendCallback(GuildTrumpetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onCompleted(Object result) {
		GuildTrumpetFragment.clearMessage(fragment);				
		ToastUtil3.showToastRes(R.string.guild_trumpet_send_success_toast);
		fragment.onBackPressed();
	}
	
	@Override
	public final void onFailed(int errno, String message) {
		String msg = ErrorMessageResolver.resolve(errno, message);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil3.showToast(msg);
		}
	}
}
