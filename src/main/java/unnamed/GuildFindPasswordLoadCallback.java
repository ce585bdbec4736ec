/*
 * Request callback for loading the find-password screen's data. Both outcomes first switch the
 * fragment's state view back to CONTENT. On success, a returned mobile number is written into the
 * form's phone input. On error, or when no number comes back, the fragment's showResetDone path
 * runs instead.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class GuildFindPasswordLoadCallback implements BaseRequest.RequestCallback {
   final GuildFindPasswordFragment fragment;

   public GuildFindPasswordLoadCallback(GuildFindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFinish(Request request, Parcelable parcelable) {
      // The response parcelable is cast straight to Bundle, so any other type throws
      // ClassCastException here.
      Bundle result = (Bundle)parcelable;
      this.fragment.showState(NGStateView.State.CONTENT, null, 0);
      String mobile = result.getString("mobile");
      // A null or empty "mobile" value is handled like a failed load, so the phone field is never
      // filled with a blank value.
      if (TextUtils.isEmpty(mobile)) {
         GuildFindPasswordFragment.showResetDone(this.fragment);
      } else {
         GuildFindPasswordFragment.getPasswordForm(this.fragment).phoneInput.setText(mobile);
      }
   }

   @Override
   public final void onError(Request request, long code, int type, String message) {
      this.fragment.showState(NGStateView.State.CONTENT, null, 0);
      GuildFindPasswordFragment.showResetDone(this.fragment);
   }
}
