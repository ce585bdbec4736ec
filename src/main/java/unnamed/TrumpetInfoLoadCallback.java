/*
 * Applies loaded trumpet info to the trumpet fragment. remainSendCount becomes the trumpet quota
 * and costContribution is passed to setSelectedTargetCount. The selected-count display is then
 * refreshed. Failures are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetInfo;

public final class TrumpetInfoLoadCallback implements LoadCallback {
	final GuildTrumpetFragment fragment;
	public TrumpetInfoLoadCallback(GuildTrumpetFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onCompleted(Object result) {
		Bundle data = (Bundle) result;
		data.setClassLoader(TrumpetInfo.class.getClassLoader());
		TrumpetInfo guild = (TrumpetInfo) data.getParcelable("dataList");
		
		
		// A missing "dataList" entry makes guild null, so both values fall back to 0. The parse
		// step only adds that entry when TrumpetInfo was built.
		GuildTrumpetFragment.setTrumpetQuota(fragment, guild != null ? guild.remainSendCount : 0);
		GuildTrumpetFragment.setSelectedTargetCount(fragment, guild != null ? guild.costContribution : 0);
		GuildTrumpetFragment.refreshSelectedCount(fragment);
	}
	
	@Override
	public final void onFailed(int errno, String message) {
	}
}
