/*
 * View-action listener for the modify screen. When a menu is clicked, it installs a
 * GuildModifyMenuListener on the dialog factory, passing itself and the clicked view so the
 * callback can reach the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildModifyFragment;

public final class GuildModifyItemClickListener implements OnViewActionListener {
   final GuildModifyFragment fragment;

   public GuildModifyItemClickListener(GuildModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onMenuClick(DialogFactory fac, View view) {
      fac.setCallback(new GuildModifyMenuListener(this, view));
   }
}
