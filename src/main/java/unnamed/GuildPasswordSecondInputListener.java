/*
 * Validation listener for the second password field. It shows the fragment's confirm-password
 * error, with the rejected input, when validation fails, and hides that error once the field is
 * valid again.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

public final class GuildPasswordSecondInputListener implements InputValidator.TextInputListener {
   final GuildPasswordModifyFragment fragment;

   public GuildPasswordSecondInputListener(GuildPasswordModifyFragment fragment) {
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
