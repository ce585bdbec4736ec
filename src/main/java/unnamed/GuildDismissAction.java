/*
 * Dialog confirm handler that works through the settings fragment. It first posts a guild_dismiss
 * notification, then sends the guild_back_to_guild_base message.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildDismissAction implements CustomDialog.OnConfirmListener {
   final GuildSettingFragment fragment;

   public GuildDismissAction(GuildSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
      this.fragment.sendNotification("guild_dismiss", null);
      this.fragment.sendMessage("guild_back_to_guild_base");
   }
}
