/*
 * Specializes ChatFragment for public-account conversations by supplying its own presenter and
 * views callback, each created on first use and then reused. For a public-account target, the
 * detail action opens the account's info page, the title gets a user icon, and menu items send a
 * server request while a loading toast is shown; the reply goes to MenuActionResultListener. It
 * also closes itself when an im_pop_chat_fragment notification names its own account id.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

import unnamed.ChatConstants;
import unnamed.ChatMainFragment;
import unnamed.CustomToast;
import unnamed.PublicAccountChatMainFragment;
import unnamed.StatisticsTracker;

@RegisterNotifications({"im_pop_chat_fragment"})
public class PublicAccountChatFragment extends ChatFragment implements INotify {
   @Override
   protected final ChatMainFragment getPresenter() {
      // Created lazily so that every caller shares one presenter instance.
      if(this.presenter == null) {
         this.presenter = new PublicAccountChatMainFragment(this);
      }

      return this.presenter;
   }

   @Override
   protected final ViewsCallback getViewsCallback() {
      if(this.viewsCallback == null) {
         this.viewsCallback = new PublicAccountChatFragment.PublicAccountChatViewsCallback();
      }

      return this.viewsCallback;
   }

   @Override
   public final void openTargetDetail() {
      if(this.getPresenter().getTargetType() == ChatConstants.ChatType.PublicAccount) {
         long publicAccoutId = this.getPresenter().getTargetId();
         // Ids of 0 or below open nothing.
         if(publicAccoutId > 0L) {
            StatisticsTracker imStat = StatisticsTracker.getInstance();
            // The account id is tracked before navigation, and the refer extra marks this chat
            // screen as the source.
            imStat.trackEventWithArg("pg_publicidx", "imltxqy_all", String.valueOf(publicAccoutId));
            Bundle arguments = new Bundle();
            arguments.putLong("key_public_account_id", publicAccoutId);
            arguments.putString("extra_args_stat_refer", "extra_args_stat_refer_from_chat_fragment");
            this.startFragment(GamePublicAccountInfoFragment.class, arguments);
         }
      } else {
         super.openTargetDetail();
      }

   }

   @Override
   public void onNotify(Notification notification) {
      // Only a notification whose account id equals this chat's target id pops the fragment, so
      // other open public-account chats stay.
      if(notification != null && notification.mBundleData != null && "im_pop_chat_fragment".equals(notification.mId)
            && this.getPresenter().getTargetId() == notification.mBundleData.getLong("key_public_account_id")) {
         this.popFragment(PublicAccountChatFragment.class);
      }
   }

   final class PublicAccountChatViewsCallback extends ViewsCallback {
      // lets the menu action result listener reach this fragment
      final PublicAccountChatFragment outer = PublicAccountChatFragment.this;

      PublicAccountChatViewsCallback() {
         super();
      }

      /**
       * Left empty, so the initial load result is not handled here.
       */
      @Override
      public final void onInitialLoadFinish(List<MessageInfo> messageInfoList, int itemCount) {
      }

      @Override
      public final void onFetchConversationInfo(String name) {
         // Targets other than public accounts fall back to the base title handling.
         if(PublicAccountChatFragment.this.getPresenter().getTargetType() == ChatConstants.ChatType.PublicAccount) {
            PublicAccountChatFragment.this.setTitle(name);
            PublicAccountChatFragment.this.setTitleIcon(R.drawable.im_chat_header_user);
         } else {
            super.onFetchConversationInfo(name);
         }

      }


      @Override
      public final void onReqServerAction(Object actionItem) {
         // Action items of any other type are ignored.
         if(actionItem instanceof PublicAccountMenuInfo) {
            PublicAccountMenuInfo currentMenu = (PublicAccountMenuInfo)actionItem;
            String loadingText = PublicAccountChatFragment.this.context.getString(R.string.im_public_account_menu_loading);
            // The toast is created with a duration of 7000 and passed to the result listener
            // together with this callback.
            CustomToast toast = CustomToast.makeText(PublicAccountChatFragment.this.context, loadingText, 7000);
            toast.show();
            Bundle args = new Bundle();
            args.putLong("key_public_account_id", PublicAccountChatFragment.this.getPresenter().getTargetId());
            args.putInt("key_public_account_menu_id", currentMenu.id);
            PublicAccountChatFragment.this.sendMessageForResult("im_req_pa_menu_action", args,
                  new MenuActionResultListener(this, toast));
         }
      }

   }
}
