/*
 * Dialog confirm handler for the find-password flow. It records a statistics event, then starts
 * the password reset on the fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;

public final class GuildFindPasswordConfirmAction implements CustomDialog.OnConfirmListener {
   final GuildFindPasswordFragment fragment;

   public GuildFindPasswordConfirmAction(GuildFindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfirm() {
      // The event is tracked before startPasswordReset is called, so it is logged whether or not
      // the reset later succeeds.
      StatisticsTracker.getInstance().track("detail_chat", "xgglmm_wjmm", "sl", "40010009");
      GuildFindPasswordFragment.startPasswordReset(this.fragment);
   }
}
