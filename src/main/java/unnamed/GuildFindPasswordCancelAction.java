/*
 * Dialog cancel listener for the find-password fragment. Cancelling the dialog runs no action at
 * all.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;

public final class GuildFindPasswordCancelAction implements CustomDialog.DialogListener {
   final GuildFindPasswordFragment fragment;

   public GuildFindPasswordCancelAction(GuildFindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCancel() {
   }
}
