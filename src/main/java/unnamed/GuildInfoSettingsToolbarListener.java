/*
 * Title-bar listener for the guild-info settings screen. The back button delegates to the
 * fragment's onBackPressed, and tapping the title scrolls the fragment to its top.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;

public final class GuildInfoSettingsToolbarListener extends TitleBarListener {
   final GuildInfoSettingsFragment fragment;

   public GuildInfoSettingsToolbarListener(GuildInfoSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBackClick() {
      this.fragment.onBackPressed();
   }

   @Override
   public final void onTitleClick() {
      this.fragment.scrollToTop();
   }
}
