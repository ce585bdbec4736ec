/*
 * Dialog dismiss listener for the guild settings fragment. Its onDismiss performs no action, so
 * dismissing the dialog has no side effect here.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingDismissListener implements DialogInterface.OnDismissListener {
   final GuildSettingFragment fragment;

   public GuildSettingDismissListener(GuildSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
   }
}
