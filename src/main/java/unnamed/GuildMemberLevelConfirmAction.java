/*
 * Dialog confirm handler for the member-level settings screen. It calls confirmDiscard first and
 * onBackPressed second, so the discard is recorded before back handling runs.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;

public final class GuildMemberLevelConfirmAction implements CustomDialog.OnConfirmListener {
   final GuildMemberLevelSettingFragment fragment;

   public GuildMemberLevelConfirmAction(GuildMemberLevelSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
      GuildMemberLevelSettingFragment.confirmDiscard(this.fragment);
      this.fragment.onBackPressed();
   }
}
