package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TrumpetRequestManager;
import unnamed.TrumpetSelectListCallback;

public class GuildTrumpetSelectListFragment$1 extends IResultListener {

	public final GuildTrumpetSelectListFragment this$0;

	GuildTrumpetSelectListFragment$1(GuildTrumpetSelectListFragment speakerFragment) {
		super();
		this.this$0 = speakerFragment;
	}

	@Override
	public void onResult(Bundle resultData) {
		// A null result sends no request, so the loading state stays on.
		if (resultData != null) {
			// getLong yields 0 when the key is missing, and 0 is treated as no guild.
			Long guildId = resultData.getLong("guildId");

			TrumpetRequestManager manager = TrumpetRequestManager.getInstance();
			long id = guildId;
			// The callback receives this listener and reaches the fragment through this$0.
			TrumpetSelectListCallback callback = new TrumpetSelectListCallback(this);
			// The group list is requested only for a positive guild id.
			if (id > 0L) {
				manager.addCallback(callback);
				TrumpetRequestManager.requestGuildInfo(id, manager);
			}
		}
	}
}
