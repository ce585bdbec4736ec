/*
 * Title-bar listener for the member-level settings screen. Back delegates to the fragment's
 * onBackPressed, and a tap on the title calls scrollToTop.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;

public final class GuildMemberLevelToolbarListener extends TitleBarListener {
   final GuildMemberLevelSettingFragment fragment;

   public GuildMemberLevelToolbarListener(GuildMemberLevelSettingFragment fragment) {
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
