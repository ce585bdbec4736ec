package cn.brivovia.guild.biz.myguild.guildinfo;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildController;

class GuildController$6$1 extends IResultListener {
    final GuildController$6 this$1;

    GuildController$6$1(GuildController$6 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResult(Bundle bundle) {
        long groupId = bundle.getLong("group_id");
        // Acts only when the looked-up group id matches the target group. Any other id is ignored.
        if (this.this$1.val$targetGroupId == groupId) {
            // The dismissal notification is sent before local cleanup and the tip dialog are run.
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_dismiss_passive"));
            GuildController.onGuildDismissed();
            Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
            // The message text depends on whether type equals "im-group-dismiss-behave". Any other
            // type gets the second string.
            GuildController.showTipDialog(activity.getString(2131558998), "im-group-dismiss-behave".equals(this.this$1.val$type) ? activity.getString(2131559232) : activity.getString(2131559374));
        }
    }
}
