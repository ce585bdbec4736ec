/*
 * Dialog confirm handler for the guild settings screen. It responds to confirmation by opening the
 * fragment's input dialog through the static showInputDialog.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingOperationAction implements CustomDialog.OnConfirmListener {
   final GuildSettingFragment fragment;

   public GuildSettingOperationAction(GuildSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
      GuildSettingFragment.showInputDialog(this.fragment);
   }
}
