/*
 * Click listener for the password-modify screen that toggles the fragment's show-password check
 * box. The toggle always runs before updatePasswordVisibility is called on the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

public final class GuildPasswordVisibilityClickListener implements View.OnClickListener {
   final GuildPasswordModifyFragment fragment;

   public GuildPasswordVisibilityClickListener(GuildPasswordModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      GuildPasswordModifyFragment.getShowPasswordCheck(this.fragment).toggle();
      GuildPasswordModifyFragment.updatePasswordVisibility(this.fragment);
   }
}
