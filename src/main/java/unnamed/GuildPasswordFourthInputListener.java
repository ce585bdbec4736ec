/*
 * Validation listener for the fourth field. An error shows the confirm-password error with the
 * input, and clearing the error hides it. It uses the same fragment calls as the second and third
 * listeners.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

public final class GuildPasswordFourthInputListener implements InputValidator.TextInputListener {
   final GuildPasswordModifyFragment fragment;

   public GuildPasswordFourthInputListener(GuildPasswordModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onError(CharSequence input) {
      GuildPasswordModifyFragment.showConfirmError(this.fragment, input);
   }

   @Override
   public final void onErrorCleared() {
      GuildPasswordModifyFragment.hideConfirmError(this.fragment);
   }
}
