/*
 * Dialog confirm handler for the admin-title settings screen. It calls markDiscardConfirmed on the
 * fragment and then onBackPressed, in that order, so the flag is already set when back handling
 * runs.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildAdminTitleSettingFragment;

public final class GuildAdminTitleConfirmAction implements CustomDialog.OnConfirmListener {
   final GuildAdminTitleSettingFragment fragment;

   public GuildAdminTitleConfirmAction(GuildAdminTitleSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
      GuildAdminTitleSettingFragment.markDiscardConfirmed(this.fragment);
      this.fragment.onBackPressed();
   }
}
