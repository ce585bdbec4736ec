package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.CustomToast;

class PublicAccountChatFragment$PublicAccountChatViewsCallback$1 extends IResultListener {
   final PublicAccountChatFragment.PublicAccountChatViewsCallback this$1;
   final CustomToast val$toast;

   PublicAccountChatFragment$PublicAccountChatViewsCallback$1(PublicAccountChatFragment.PublicAccountChatViewsCallback callback, CustomToast toast) {
      this.this$1 = callback;
      this.val$toast = toast;
   }

   @Override
   public void onResult(Bundle bundle) {
      // The result may arrive after the fragment was removed, so all UI work is skipped then.
      if(this.this$1.outer.isAdded()) {
         this.this$1.outer.getPresenter().setListViewAutoScroll(true);
         // Cancels the loading toast only if it is still showing.
         if(this.val$toast.isShowing()) {
            this.val$toast.cancel();
         }

         if(bundle != null) {
            long code = bundle.getLong("code");
            // Any code other than 2000000 shows the server message for 2000. A null bundle shows
            // nothing.
            if(code != 2000000L) {
               String msg = bundle.getString("msg");
               CustomToast.makeText(this.this$1.outer.context, this.this$1.outer.context.getString(2131559811, new Object[]{msg}), 2000).show();
            }
         }

      }
   }
}
