/*
 * Validation listener for the first password field. A reported error shows the old-password error
 * on the fragment together with the offending input, and clearing the error hides that message
 * again.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

public final class GuildPasswordFirstInputListener implements InputValidator.TextInputListener {
   final GuildPasswordModifyFragment fragment;

   public GuildPasswordFirstInputListener(GuildPasswordModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onError(CharSequence input) {
      GuildPasswordModifyFragment.showOldPasswordError(this.fragment, input);
   }

   @Override
   public final void onErrorCleared() {
      GuildPasswordModifyFragment.hideOldPasswordError(this.fragment);
   }
}
