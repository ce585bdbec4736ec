/*
 * Handles the answer to a public account menu action: while the chat fragment is attached, it
 * turns list auto-scroll back on and hides the pending toast.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.CustomToast;

class MenuActionResultListener extends IResultListener {
   final PublicAccountChatFragment.PublicAccountChatViewsCallback callback;
   final CustomToast toast;

   MenuActionResultListener(PublicAccountChatFragment.PublicAccountChatViewsCallback callback, CustomToast toast) {
      this.callback = callback;
      this.toast = toast;
   }

   @Override
   public void onResult(Bundle bundle) {
      if(this.callback.outer.isAdded()) {
         this.callback.outer.getPresenter().setListViewAutoScroll(true);
         if(this.toast.isShowing()) {
            this.toast.cancel();
         }

         if(bundle != null) {
            long code = bundle.getLong("code");
            // Any code but 2000000 counts as failure, and a bundle without a code reads as 0 and
            // also fails, so msg (which may be null) is shown for 2000 ms.
            if(code != 2000000L) {
               String msg = bundle.getString("msg");
               CustomToast.makeText(this.callback.outer.context, this.callback.outer.context.getString(R.string.im_public_account_menu_failed, new Object[]{msg}), 2000).show();
            }
         }

      }
   }
}
