/*
 * Title-bar listener for the option screen. Its back button calls onBackPressed on the fragment,
 * and other title-bar events keep TitleBarListener's behavior.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildOptionFragment;

public final class GuildOptionToolbarListener extends TitleBarListener {
   final GuildOptionFragment fragment;

   public GuildOptionToolbarListener(GuildOptionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBackClick() {
      this.fragment.onBackPressed();
   }
}
