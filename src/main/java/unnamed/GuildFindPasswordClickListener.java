/*
 * View click listener for the find-password screen. Every click, whichever view fires it, is
 * forwarded to the fragment's static triggerResetDialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;

public final class GuildFindPasswordClickListener implements View.OnClickListener {
   final GuildFindPasswordFragment fragment;

   public GuildFindPasswordClickListener(GuildFindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      GuildFindPasswordFragment.triggerResetDialog(this.fragment);
   }
}
