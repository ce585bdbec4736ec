/*
 * Receives the guild id asked for when GuildTrumpetFragment builds its view, stores it on that
 * fragment and then starts loading its trumpet info.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class TrumpetInfoLoader extends IResultListener {

    final GuildTrumpetFragment fragment;

    TrumpetInfoLoader(GuildTrumpetFragment trumpetFragment) {
        super();
        this.fragment = trumpetFragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (resultData != null) {
            // Bundle.getLong gives 0 when the key is absent, and loadTrumpetInfo then skips the
            // request.
            Long guildId = resultData.getLong("guildId");
            this.fragment.guildId = guildId;

            GuildTrumpetFragment.loadTrumpetInfo(this.fragment);
        }
    }
}
