/*
 * Title-bar listener for the password-modify screen. Back hides the keyboard and navigates back,
 * and a tap on the title scrolls the form to the top.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

public final class GuildPasswordModifyToolbarListener extends TitleBarListener {
   final GuildPasswordModifyFragment fragment;

   public GuildPasswordModifyToolbarListener(GuildPasswordModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBackClick() {
      // Back is ignored unless the fragment is attached and its confirm input exists, because the
      // keyboard is hidden using that view's window token.
      if (this.fragment.isAdded() && GuildPasswordModifyFragment.getConfirmInput(this.fragment) != null) {
         ToastUtil3.hideKeyboard(GuildPasswordModifyFragment.getContext(this.fragment), GuildPasswordModifyFragment.getConfirmInput(this.fragment).getWindowToken());
         this.fragment.onBackPressed();
      }
   }

   @Override
   public final void onTitleClick() {
      this.fragment.scrollToTop();
   }
}
