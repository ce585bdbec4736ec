/*
 * Title-bar listener for the modify screen. Back hides the soft keyboard using the fragment's edit
 * text window token, then navigates back. The right-side option text submits the change through
 * submitModify.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildModifyFragment;

public final class GuildModifyToolbarListener extends TitleBarListener {
   final GuildModifyFragment fragment;

   public GuildModifyToolbarListener(GuildModifyFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onBackClick() {
      // The keyboard is hidden before onBackPressed, while the edit text still provides a window
      // token.
      ToastUtil3.hideKeyboard(this.fragment.getActivity(), GuildModifyFragment.getEditText(this.fragment).getWindowToken());
      this.fragment.onBackPressed();
   }

   @Override
   public final void onOptionTextRightClick() {
      GuildModifyFragment.submitModify(this.fragment);
   }
}
