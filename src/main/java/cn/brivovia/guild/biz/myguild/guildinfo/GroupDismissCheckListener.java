/*
 * First step of a two-step check on whether a dismissed group belongs to the current guild. If the
 * incoming bundle carries a positive guildId, it asks for the guild's group id. It passes itself
 * to the second listener so that listener can read targetGroupId and type.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildController;

public class GroupDismissCheckListener extends IResultListener {
    final GuildController controller;
    final int targetGroupId;
    final String type;

    public GroupDismissCheckListener(GuildController guildController, int i, String str) {
        this.controller = guildController;
        this.targetGroupId = i;
        this.type = str;
    }

    @Override
    public void onResult(Bundle result) {
        // A null bundle, or a guildId of 0 or less, ends the chain quietly.
        if (result != null && result.getLong("guildId") > 0) {
            // The same bundle is forwarded as the request payload.
            this.controller.getEnvironment().sendMessageForResult("guild_info_get_group_id", result, new GroupDismissGroupIdListener(this));
        }
    }
}
