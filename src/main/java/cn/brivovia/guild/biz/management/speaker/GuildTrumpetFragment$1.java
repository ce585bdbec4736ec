package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class GuildTrumpetFragment$1 extends IResultListener {

    final GuildTrumpetFragment this$0;

    GuildTrumpetFragment$1(GuildTrumpetFragment trumpetFragment) {
        super();
        this.this$0 = trumpetFragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A null result leaves guildId at 0, so later sends and info loads are skipped.
        if (resultData != null) {
            // getLong yields 0 when the key is missing, and the checks treat 0 as unknown.
            Long guildId = resultData.getLong("guildId");
            this.this$0.guildId = guildId;

            GuildTrumpetFragment.loadTrumpetInfo(this.this$0);
        }
    }
}
