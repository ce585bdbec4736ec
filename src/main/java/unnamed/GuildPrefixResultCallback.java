/*
 * Request callback for the nickname-prefix update started by GuildPrefixSubmitListener. On success
 * it shows a toast and stores the submitted prefix under "prefix" as the fragment's result bundle,
 * then goes back. On failure it passes the message to GuildEditPrefixFragment.showError.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.GuildEditPrefixFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class GuildPrefixResultCallback implements BaseRequest.RequestCallback {
   final GuildPrefixSubmitListener owner;

   GuildPrefixResultCallback(GuildPrefixSubmitListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onFinish(Request request, Parcelable parcelable) {
      ToastUtil3.showToast(R.string.guild_apply_modify_guild_name_toast);
      Bundle result = new Bundle();
      result.putString("prefix", this.owner.prefix);
      // The result bundle is set before onBackPressed, so it is already in place when the screen
      // is left.
      this.owner.fragment.setResultBundle(result);
      this.owner.fragment.onBackPressed();
   }

   @Override
   public final void onError(Request request, long code, int type, String message) {
      GuildEditPrefixFragment.showError(message);
   }
}
