/*
 * Dialog cancel listener that hides the soft keyboard through ToastUtil3.hideKeyboard. It uses the
 * guild settings fragment's activity and the window token of the view it was constructed with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingHideKeyboardDismissAction implements CustomDialog.DialogListener {
   final GuildSettingFragment fragment;
   final View view;

   public GuildSettingHideKeyboardDismissAction(GuildSettingFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }

   @Override
   public final void onCancel() {
      ToastUtil3.hideKeyboard(this.fragment.getActivity(), this.view.getWindowToken());
   }
}
