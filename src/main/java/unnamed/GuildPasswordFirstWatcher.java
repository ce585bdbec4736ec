/*
 * Text watcher for the first password field. After every change it sets the old-password validity
 * flag on the fragment, then asks the fragment to recompute the submit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

public final class GuildPasswordFirstWatcher implements TextWatcher {
   final GuildPasswordModifyFragment fragment;

   public GuildPasswordFirstWatcher(GuildPasswordModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // Six characters is the cutoff: five characters mark the field invalid, and six or more mark
      // it valid. The button update runs after the flag is set in both cases.
      if (s.length() >= 6) {
         GuildPasswordModifyFragment.setOldPasswordValid(this.fragment, true);
      } else {
         GuildPasswordModifyFragment.setOldPasswordValid(this.fragment, false);
      }

      GuildPasswordModifyFragment.updateSubmitButton(this.fragment);
   }

   @Override
   public final void afterTextChanged(Editable s) {
   }
}
