/*
 * Receives the guild id for GuildTrumpetSelectListFragment and, for a positive id, registers a
 * TrumpetSelectListCallback and requests the guild info; a null result or an id of 0 makes no
 * request.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TrumpetRequestManager;
import unnamed.TrumpetSelectListCallback;

public class TrumpetTargetListLoader extends IResultListener {

	public final GuildTrumpetSelectListFragment fragment;

	TrumpetTargetListLoader(GuildTrumpetSelectListFragment speakerFragment) {
		super();
		this.fragment = speakerFragment;
	}

	@Override
	public void onResult(Bundle resultData) {
		if (resultData != null) {
			// A missing key yields 0 from getLong, which the id check below treats as no guild.
			Long guildId = resultData.getLong("guildId");

			TrumpetRequestManager manager = TrumpetRequestManager.getInstance();
			long id = guildId;
			// The callback receives this listener and reaches the fragment through it.
			TrumpetSelectListCallback callback = new TrumpetSelectListCallback(this);
			if (id > 0L) {
				manager.addCallback(callback);
				TrumpetRequestManager.requestGuildInfo(id, manager);
			}
		}
	}
}
