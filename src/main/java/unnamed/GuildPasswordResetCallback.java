/*
 * Request callback for the password reset. Both outcomes first dismiss the fragment's loading
 * dialog. On success it passes the Bundle's "newPassword" value to showResultMessage. On failure
 * it shows the error content in a toast through ToastHelper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

public final class GuildPasswordResetCallback implements BaseRequest.RequestCallback {
   final GuildFindPasswordFragment fragment;

   public GuildPasswordResetCallback(GuildFindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFinish(Request request, Parcelable parcelable) {
      Bundle result = (Bundle)parcelable;
      GuildFindPasswordFragment.getLoadingDialog(this.fragment).dismissProgress(this.fragment.getActivity());
      // Bundle.getString returns null when the key is absent, so showResultMessage can receive
      // null here.
      String newPassword = result.getString("newPassword");
      GuildFindPasswordFragment.showResultMessage(this.fragment, newPassword);
   }

   @Override
   public final void onError(Request request, long code, int type, String content) {
      GuildFindPasswordFragment.getLoadingDialog(this.fragment).dismissProgress(this.fragment.getActivity());
      // Only the content field of the toast info is set; all its other fields keep their default
      // values.
      AnimationsToastInfo info = new AnimationsToastInfo();
      info.content = content;
      ToastHelper.show(info, this.fragment.getActivity());
   }
}
