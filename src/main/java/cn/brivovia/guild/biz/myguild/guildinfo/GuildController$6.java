package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildController;

public class GuildController$6 extends IResultListener {
    final GuildController this$0;
    final int val$targetGroupId;
    final String val$type;

    public GuildController$6(GuildController guildController, int i, String str) {
        this.this$0 = guildController;
        this.val$targetGroupId = i;
        this.val$type = str;
    }

    @Override
    public void onResult(Bundle result) {
        // The group id lookup starts only for a non-null result with a positive guildId. The same
        // bundle is passed on as the request.
        if (result != null && result.getLong("guildId") > 0) {
            this.this$0.getEnvironment().sendMessageForResult("guild_info_get_group_id", result, new GuildController$6$1(this));
        }
    }
}
