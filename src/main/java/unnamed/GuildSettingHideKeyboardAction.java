/*
 * Dialog cancel listener for the guild settings screen. On cancel it hides the soft keyboard,
 * using the fragment's activity and the window token of the view it holds.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingHideKeyboardAction implements CustomDialog.DialogListener {
   final GuildSettingFragment fragment;
   final View view;

   public GuildSettingHideKeyboardAction(GuildSettingFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }

   @Override
   public final void onCancel() {
      ToastUtil3.hideKeyboard(this.fragment.getActivity(), this.view.getWindowToken());
   }
}
