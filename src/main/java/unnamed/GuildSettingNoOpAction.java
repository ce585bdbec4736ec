/*
 * Dialog confirm listener for the guild settings fragment. Its onConfirm performs no action.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingNoOpAction implements CustomDialog.OnConfirmListener {
   final GuildSettingFragment fragment;

   public GuildSettingNoOpAction(GuildSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
   }
}
