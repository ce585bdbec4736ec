/*
 * Second step of the group dismissal check. It compares the group id that came back with the
 * target id held by the first listener. Only when they match does it broadcast
 * "guild_dismiss_passive", update the controller's dismissed state and show a tip dialog on the
 * current activity. The dialog text depends on the dismissal type.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildController;

class GroupDismissGroupIdListener extends IResultListener {
    final GroupDismissCheckListener checkListener;

    GroupDismissGroupIdListener(GroupDismissCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Bundle.getLong returns 0 when the key is absent, so a target id of 0 would also match a
        // missing value.
        long groupId = bundle.getLong("group_id");
        // The int target is widened to long for the comparison.
        if (this.checkListener.targetGroupId == groupId) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_dismiss_passive"));
            GuildController.onGuildDismissed();
            Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
            // The type "im-group-dismiss-behave" picks the 6_1 text, and any other type, null
            // included, picks 6_1_2.
            GuildController.showTipDialog(activity.getString(R.string.account_tip_title), "im-group-dismiss-behave".equals(this.checkListener.type) ? activity.getString(R.string.guild_guild_controller_6_1_text) : activity.getString(R.string.guild_guild_controller_6_1_text_2));
        }
    }
}
