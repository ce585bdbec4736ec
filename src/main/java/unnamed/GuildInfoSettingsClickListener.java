/*
 * Click listener for the guild-info settings screen. Any click on its view calls the fragment's
 * static refresh method.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;

public final class GuildInfoSettingsClickListener implements View.OnClickListener {
   final GuildInfoSettingsFragment fragment;

   public GuildInfoSettingsClickListener(GuildInfoSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      GuildInfoSettingsFragment.refresh(this.fragment);
   }
}
