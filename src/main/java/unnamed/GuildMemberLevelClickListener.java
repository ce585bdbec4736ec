/*
 * Click listener for the member-level settings screen. Any click on the view it is attached to
 * calls the fragment's static refresh method.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;

public final class GuildMemberLevelClickListener implements View.OnClickListener {
   final GuildMemberLevelSettingFragment fragment;

   public GuildMemberLevelClickListener(GuildMemberLevelSettingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      GuildMemberLevelSettingFragment.refresh(this.fragment);
   }
}
