/*
 * Dialog confirm handler. When the user confirms, it passes the fragment it was built with to the
 * static ApplyModifyGuildNameFragment.submitRename.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

public final class ApplyModifyGuildNameAction implements CustomDialog.OnConfirmListener {
   final ApplyModifyGuildNameFragment fragment;

   public ApplyModifyGuildNameAction(ApplyModifyGuildNameFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
      ApplyModifyGuildNameFragment.submitRename(this.fragment);
   }
}
