/*
 * Shows one conversation's message history in pages and lets selected messages be sent on to the
 * complaint screen. The target type and id come from the fragment arguments, or from saved state
 * when the arguments lack a type. If ComplainFragment already holds a message list, that list is
 * shown; otherwise history is requested from ChatDataHub, and HistoryCallback turns each page of
 * MessageInfo into ChatMessage rows. Requests and replies share loadIndex: each page sets it just
 * below its oldest message, and a list refresh asks for the page before that. The right button
 * serializes the selected rows into a notification and hands the adapter's list back to
 * ComplainFragment.
 */
package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.ChatHistoryViewsHandler;
import unnamed.ChatListAdapter;
import unnamed.ContactObserver;
import unnamed.GroupChatService;
import unnamed.GroupSaveCallback;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.MessageConverter;
import unnamed.MessageLoadCallback;
import unnamed.PushMessageListener;
import unnamed.ScrollTopRunnable;
import unnamed.SingleChatService;
import unnamed.ToastUtil3;
import unnamed.UserSaveCallback;

public class ChatHistoryFragment extends IMFragmentWrapper implements ContactObserver.ContactListener {
   private final int pageSize = 18;
   private ChatHistoryViewsHandler listView;

   private BaseGroupInfo groupInfo;
   private BaseUserInfo userInfo;

   /**
    * Index sent with the next history request: -1 for the first request, then one below the oldest
    * loaded message's index, and -2 once a page reaches index 0.
    */
   private int loadIndex = -1;
   private long selfUcid = 0L;
   private long targetId = 0L;

   private MessageConverter messageConverter;

   private ChatConstants.ChatType targetType = ChatConstants.ChatType.SingleChat;

   private LoadMoreCallback loadMoreCallback = new ChatHistoryFragment.LoadMoreCallback();
   private HistoryCallback historyCallback = new ChatHistoryFragment.HistoryCallback();
   /**
    * Set once the arguments have been handled, so a repeated onActivityCreated does not reload
    * history or register the hub listener twice.
    */
   private boolean argsHandled = false;

   private boolean exitSelectMode = false;
   private Context appContext;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The application context is kept because HistoryCallback reads the unread-marker text from
      // it.
      this.appContext = this.getActivity().getApplicationContext();
      ChatController.getInstance(this.appContext).init();
      // The views handler is built once per fragment instance, and its refresh requests go to
      // LoadMoreCallback, which loads the next older page.
      if(this.listView == null) {
         this.listView = new ChatHistoryViewsHandler(this);
         this.listView.refreshListener = this.loadMoreCallback;
      }

      this.messageConverter = new MessageConverter();
   }

   /**
    * Views are inflated only while rootView is null. Later calls reuse the same tree, and the
    * handler fields filled here are what onViewCreated and the history callbacks depend on.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      if(this.rootView == null) {
         ChatHistoryViewsHandler handler = this.listView;
         handler.contentView = inflater.inflate(R.layout.im_chat_history, (ViewGroup)null, false);
         handler.parentView = (ViewGroup)handler.contentView.findViewById(R.id.im_history_parent);
         handler.listView = (ListView)handler.parentView.findViewById(R.id.im_history_list);
         handler.setTranscriptEnabled(true);
         View headerView = inflater.inflate(R.layout.im_chat_history_header, (ViewGroup)null);
         // The header row carries the scroll-to-top button, which starts hidden.
         handler.listView.addHeaderView(headerView);
         handler.scrollTopButton = headerView.findViewById(R.id.im_history_scroll_top);
         handler.scrollTopButton.setVisibility(View.GONE);
         handler.bottomView = handler.parentView.findViewById(R.id.im_history_bottom);
         handler.titleView = (TextView)handler.parentView.findViewById(R.id.im_history_title);
         handler.headerView = handler.parentView.findViewById(R.id.im_history_header);
         this.rootView = handler.contentView;
         this.setupHeaderBar(R.id.im_header_bar, null);
      }

      return super.onCreateView(inflater, parent, savedInstanceState);
   }

   /**
    * The touch listener, scroll listener and adapter are each created once and re-attached on
    * every call, so a recreated view keeps the same adapter and the rows already loaded.
    */
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      ChatHistoryViewsHandler handler = this.listView;
      Context context = handler.activity.getApplicationContext();
      if(handler.touchHandler == null) {
         handler.touchHandler = handler.new ListTouchHandler();
      }

      handler.listView.setOnTouchListener(handler.touchHandler);
      if(handler.scrollListener == null) {
         handler.scrollListener = handler.new ListScrollListener();
      }

      handler.listView.setOnScrollListener(handler.scrollListener);
      if(handler.adapter == null) {
         handler.adapter = new ChatListAdapter(context);
         handler.adapter.clickListener = handler.new EmptyTouchListener();
         handler.adapter.loadingEnabled = true;
      }

      handler.listView.setAdapter(handler.adapter);
      super.onViewCreated(view, savedInstanceState);
   }

   /**
    * Type and id are saved so that onActivityCreated can fall back to them when the arguments
    * carry no type.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      if(outState != null) {
         outState.putSerializable("extra_args_target_type", this.targetType);
         outState.putLong("extra_args_target_id", this.targetId);
      }

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      KeyboardUtil.hideSoftInput(this.getActivity());
      if(!this.argsHandled) {
         Bundle arguments = this.getBundleArguments();
         if(arguments != null) {
            AccountManager.getInstance().getAccount();
            this.selfUcid = AccountUtil.getUcid();
            this.targetId = arguments.getLong("extra_args_target_id");
            this.targetType = (ChatConstants.ChatType)arguments.getSerializable("extra_args_target_type");
            // Saved state is consulted only when the arguments have no type. If the type is still
            // null, debug builds throw, while other builds only log; history loading and hub
            // registration are then skipped, because both check for a null type.
            if(this.targetType == null) {
               if(savedInstanceState != null) {
                  this.targetType = (ChatConstants.ChatType)savedInstanceState.getSerializable("extra_args_target_type");
                  this.targetId = savedInstanceState.getLong("extra_args_target_id");
               }

               if(this.targetType == null) {
                  if(Logger.isDebug()) {
                     throw new IllegalArgumentException("can not open a chat fragment without ChatTargetType");
                  }

                  Logger.warn("the target type is null on ChatFragment initial");
               }
            }

            /*获取聊天投诉消息list*/
            List<ChatMessage> complainMessageList = ComplainFragment.complainChatMessages;
            // A non-empty list held by ComplainFragment is shown in place of loaded history, so
            // the rows from an earlier selection reappear with their selection flags.
            if(complainMessageList != null && complainMessageList.size() > 0){
               ChatHistoryViewsHandler handler = this.listView;
               if(complainMessageList.size() > 0) {
                  handler.adapter.addMessages(complainMessageList);
               }

            }else{
               this.loadMessages(this.loadIndex);
            }
            
            // Registered with the same one-element type array that onDetach uses to unregister.
            if(this.targetType != null) {
               int[] types = new int[]{this.targetType.bizType};
               ChatDataHub dataHub = ChatDataHub.Factory.get();
               dataHub.registerListener(types, this.historyCallback);
            }
            this.argsHandled = true;
         }
      }
   }

   /**
    * The target's profile is requested on every resume: group info for group chats, user info for
    * single and official chats. Any other type, such as PublicAccount, requests nothing here.
    */
   @Override
   public void onResume() {
      if(this.targetType == ChatConstants.ChatType.GroupChat) {
         GroupChatService.getInstance().loadGroupInfo(this.targetId, false, new GroupSaveCallback(this));
      } else if(this.targetType == ChatConstants.ChatType.SingleChat || this.targetType == ChatConstants.ChatType.OfficialChat) {
         SingleChatService.getInstance().loadUserInfo(this.targetId, false, new UserSaveCallback(this));
      }

      super.onResume();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   /**
    * Undoes the hub registration made in onActivityCreated. It also removes this fragment as
    * contact listener for whichever group or user info was set through onContactChanged or the
    * static setters.
    */
   @Override
   public void onDetach() {
      if(this.targetType != null) {
         int[] types = new int[]{this.targetType.bizType};
         ChatDataHub dataHub = ChatDataHub.Factory.get();
         dataHub.unregisterListener(types, this.historyCallback);
      }
      if(this.groupInfo != null) {
         ContactObserver.getInstance().removeListener(this.groupInfo, this);
      }

      if(this.userInfo != null) {
         ContactObserver.getInstance().removeListener(this.userInfo, this);
      }
      super.onDetach();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onContactChanged(Object info) {
      if(info instanceof BaseGroupInfo) {
         this.groupInfo = (BaseGroupInfo)info;
         this.setTitle(this.groupInfo.groupName);
      } else if(info instanceof BaseUserInfo) {
         this.userInfo = (BaseUserInfo)info;
         // Stamps targetId onto the received user info before its name becomes the title.
         this.userInfo.setUcid(this.targetId);
         this.setTitle(this.userInfo.getName());
      }

   }

   @Override
   protected final void onLeftButtonClick() {
      this.exitSelectMode = true;
      super.onLeftButtonClick();
   }

   @Override
   protected final void onRightButtonClick() {
      // Selected rows are counted first, so a selection of more than 10 only shows a toast, and
      // nothing is built or sent.
      int selectedSize = 0;
      Iterator countIterator = this.listView.adapter.messages.iterator();

      while(countIterator.hasNext()) {
         ChatMessage msg = (ChatMessage)countIterator.next();
         if(msg.isMultiSelectState()) {
            ++selectedSize;
         }
      }

      if(selectedSize > 10) {
         ToastUtil3.show("最多选择10条");
      } else {

         JSONArray complainChatList = new JSONArray();
         Iterator iterator = this.listView.adapter.messages.iterator();

         while(iterator.hasNext()) {
            ChatMessage msg = (ChatMessage)iterator.next();
            if(msg.isMultiSelectState()) {
               try {
                  JSONObject json = new JSONObject();
                  // For single chats, sender and receiver ucids are recorded; when the message was
                  // not sent by the owner, the receiver is the current account. Every other biz
                  // type records the sender and the group id.
                  if(msg.getBizType() == ChatConstants.ChatType.SingleChat.bizType) {
                     if(msg.isOwner()) {
                        json.put("senderUcid", msg.getUid());
                        json.put("receiverUcid", msg.getTargetId());
                     } else {
                        json.put("senderUcid", msg.getUid());
                        AccountManager accountManager = AccountManager.getInstance();
                        accountManager.getAccount();
                        json.put("receiverUcid", AccountUtil.getUcid());
                     }
                  } else {
                     json.put("senderUcid", msg.getUid());
                     json.put("groupId", msg.getTargetId());
                  }

                  json.put("contentType", msg.getContentType());
                  json.put("sendTime", msg.getTimestamp());
                  json.put("content", msg.getContent());
                  // Each entry goes into the array as a JSON string, not as a nested object.
                  complainChatList.put(json.toString());
               } catch (JSONException e) {
                  ToastUtil3.show("选取聊天内容失败");
               }
            }
         }
         Bundle chatHistoryBundle = new Bundle();
         chatHistoryBundle.putString("complain_chatlist", complainChatList.toString());
         // The count sent is the number of selected rows counted above.
         chatHistoryBundle.putInt("complain_chatlist_size", selectedSize);
         sendNotification("im_complain_chat_message_changed", chatHistoryBundle);
         
         // The whole adapter list, selected and unselected rows alike, is handed over, and
         // onActivityCreated shows it again when this fragment next opens.
         ComplainFragment.complainChatMessages = this.listView.adapter.messages;
         // Closes the screen through the left-button path without setting exitSelectMode.
         super.onLeftButtonClick();
      }
   }

   /**
    * Static accessors expose private fields and title calls to code outside this class.
    */
   public static void setGroupInfo(ChatHistoryFragment fragment, BaseGroupInfo groupInfo) {
      fragment.groupInfo = groupInfo;
   }

   public static BaseGroupInfo getGroupInfo(ChatHistoryFragment fragment) {
      return fragment.groupInfo;
   }

   public static void setUserInfo(ChatHistoryFragment fragment, BaseUserInfo userInfo) {
      fragment.userInfo = userInfo;
   }

   public static BaseUserInfo getUserInfo(ChatHistoryFragment fragment) {
      return fragment.userInfo;
   }

   public static long getTargetId(ChatHistoryFragment fragment) {
      return fragment.targetId;
   }

   public static void setTitle(ChatHistoryFragment fragment, String title) {
      fragment.setTitle(title);
   }

   public static void updateTitle(ChatHistoryFragment fragment, String title) {
      fragment.setTitle(title);
   }

   /**
    * Writes the right button's text.
    */
   public static void setSubtitle(ChatHistoryFragment fragment, String text) {
      fragment.setRightButtonText(text);
   }

   public static void updateSubtitle(ChatHistoryFragment fragment, String text) {
      fragment.setRightButtonText(text);
   }

   private void loadMessages(int index) {
      // Without a target type nothing is requested, and the loading flag stays false.
      if(this.targetType == null) {
         return;
      }
      this.historyCallback.loading = true;
      ChatDataHub dataHub = ChatDataHub.Factory.get();
      // Asks for up to 18 messages at the given index for this target; the page arrives in
      // historyCallback, whose onMessagesLoaded clears loading.
      dataHub.loadMessages(this.targetType.bizType, this.targetId, index, 18, this.historyCallback);
   }

   final void addMessages(List<ChatMessage> messages) {
      if(this.listView != null) {
         ChatHistoryViewsHandler handler = this.listView;
         // Empty lists are skipped; rows are appended through the adapter's addMessages.
         if(messages.size() > 0) {
            handler.adapter.addMessages(messages);
         }
      }
   }

   /**
    * Every list refresh requests the page at loadIndex, which lies just before the oldest page
    * loaded so far.
    */
   final class LoadMoreCallback implements ChatHistoryViewsHandler.ItemsRefreshListener {
      @Override
      public final void onRefresh() {
         ChatHistoryFragment.this.loadMessages(ChatHistoryFragment.this.loadIndex);
      }
   }

   /**
    * Builds rows from history pages. Both push-listener methods are empty, so only loaded pages
    * change the list.
    */
   final class HistoryCallback implements MessageLoadCallback, PushMessageListener {
      boolean loading = false;
      boolean receiving = false;
      int anchorIndex;
      int anchorOffset;
      /**
       * The first non-refresh page goes through the unread check in dispatchMessages; later pages
       * are prepended.
       */
      boolean firstLoad = true;
      boolean refreshing = false;
      /**
       * Allows at most one unread marker per fragment; it is cleared once a marker is added, or
       * once the oldest page arrives outside a refresh.
       */
      boolean needsUnreadMarker = true;

      /**
       * 接收加载到的一页历史消息
       */
      @Override
      public final void onMessagesLoaded(int type, long targetId, int loadIndex, int count, List<MessageInfo> messageInfoList) {
         this.loading = false;
         // An empty page resets touch state and still passes through dispatchMessages, which adds
         // no rows but clears firstLoad.
         if (messageInfoList.isEmpty()) {
            ChatHistoryFragment.this.listView.resetTouch();
            this.dispatchMessages(messageInfoList, Collections.<ChatMessage>emptyList());
         } else {
            this.receiving = true;

            int size = messageInfoList.size();
            // A page that fills the requested count lets the touch handler show the top control; a
            // shorter page resets touch state.
            if (size == count) {
               ChatHistoryViewsHandler touch = ChatHistoryFragment.this.listView;
               if (touch.touchHandler != null) {
                  touch.touchHandler.canShowTop = true;
               }
            } else {
               ChatHistoryFragment.this.listView.resetTouch();
            }

            // For example, a page whose first item has index 40 sets loadIndex to 39. A first item
            // at index 0 gives -1, which becomes -2.
            ChatHistoryFragment.this.loadIndex = messageInfoList.get(0).getIndex() - 1;
            if (ChatHistoryFragment.this.loadIndex < 0) {
               ChatHistoryFragment.this.loadIndex = -2;
               ChatHistoryFragment.this.listView.resetTouch();
               // Reaching index 0 outside a refresh also blocks the marker for this page, because
               // the flag is cleared before the loop below.
               if (!this.refreshing) {
                  this.needsUnreadMarker = false;
               }
            }

            List<ChatMessage> chatMessageList = new ArrayList<>(size);

            for(int i = 0; i < size; ++i) {
               MessageInfo messageInfo = messageInfoList.get(i);
               ChatMessage chatMessage = new ChatMessage(messageInfo);
               // For each message whose state is not 1792, a non-null converted row is added ahead
               // of the row built directly from the MessageInfo. The direct row is added for every
               // message.
               if (messageInfo.getMessageState() != 1792) {
                  ChatMessage newChatMessage = ChatHistoryFragment.this.messageConverter.convert(messageInfo);
                  if (newChatMessage != null) {
                     chatMessageList.add(newChatMessage);
                  }
               }

               // insert a marker before the first unread message
               if (this.needsUnreadMarker && messageInfo.getMessageState() == 1024) {
                  this.needsUnreadMarker = false;
                  // The marker is a generated owner row with content type 8 and state 1024, placed
                  // after any converted row and before that message's direct row.
                  ChatMessage unreadMarker = new ChatMessage();
                  unreadMarker.setContent(ChatHistoryFragment.this.appContext.getString(R.string.im_chat_unread_below));
                  unreadMarker.setOwner(true);
                  unreadMarker.setContentType(8);
                  unreadMarker.setMessageState(1024);
                  chatMessageList.add(unreadMarker);
               }

               chatMessageList.add(chatMessage);
            }

            this.dispatchMessages(messageInfoList, chatMessageList);
            // receiving is true only while this page is being built and dispatched.
            this.receiving = false;
         }

      }

      private void dispatchMessages(List<MessageInfo> messageInfoList, List<ChatMessage> chatMessageList) {
         // A refresh appends the page at the end and clears the anchor, skipping both the
         // first-load path and the prepend path.
         if (this.refreshing) {
            ChatHistoryFragment.this.addMessages(chatMessageList);
            this.refreshing = false;
            this.anchorIndex = -1;
            this.anchorOffset = 0;
         } else {
            if (this.firstLoad && !messageInfoList.isEmpty()) {
               int unreadIndex = -1;
               int unreadCount = 0;

               // The loop walks from newest to oldest, so unreadIndex ends at the oldest matching
               // message. For example, matches at indexes 2 and 5 give a count of 2 and an index
               // of 2.
               for(int index = messageInfoList.size() - 1; index >= 0; --index) {
                  MessageInfo messageInfo = messageInfoList.get(index);
                  if (!messageInfo.isOwner() && messageInfo.getMessageState() == 1024) {
                     ++unreadCount;
                     unreadIndex = index;
                  }
               }

               Pair<Integer, Integer> unreadInfo = new Pair<>(unreadIndex, unreadCount);
               int firstUnreadIndex = unreadInfo.first;
               int unreadTotal = unreadInfo.second;
               MessageInfo topMessage = messageInfoList.get(0);
               // showGuid holds when the page's oldest message has an index above 0, was not sent
               // by the owner, and has state 1024.
               boolean showGuid = topMessage.getIndex() > 0 && !topMessage.isOwner() && topMessage.getMessageState() == 1024;
               // The page is added unless it holds exactly 18 messages and showGuid holds.
               if (messageInfoList.size() != 18 || !showGuid) {
                  ChatHistoryFragment.this.addMessages(chatMessageList);
               }
            } else {
               ChatHistoryViewsHandler handler = ChatHistoryFragment.this.listView;
               if (handler != null) {
                  if (handler.touchHandler != null) {
                     ChatHistoryViewsHandler.ListTouchHandler touchHandler = handler.touchHandler;
                     // A pending scroll-to-top request is consumed: the button is hidden, and on
                     // API 11 and above the scroll is posted to the list's message queue.
                     if (touchHandler.scheduled) {
                        handler.scrollTopButton.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                           handler.listView.post(new ScrollTopRunnable(touchHandler));
                        }

                        touchHandler.scheduled = false;
                     }
                  }

                  if (handler.adapter != null && chatMessageList.size() > 0) {
                     // An empty adapter simply takes the page; otherwise the page is put on top.
                     if (handler.adapter.getCount() == 0) {
                        handler.adapter.addMessages(chatMessageList);
                     } else {
                        // keep the visible item in place after older messages are put on top
                        int position = handler.listView.getFirstVisiblePosition() + chatMessageList.size() + handler.listView.getHeaderViewsCount();
                        // For example, first visible position 3, 18 new rows and 1 header give
                        // position 22, which is restored 6 dp from the top.
                        handler.adapter.addMessagesToTop(chatMessageList);
                        handler.listView.setSelectionFromTop(position, KeyboardUtil.dipToPx(handler.listView.getContext(), 6.0F));
                     }
                  }
               }
            }

            // Cleared after every non-refresh page, empty or not, so later pages take the prepend
            // path.
            this.firstLoad = false;
         }
      }

      @Override
      public final void onNewMessage(MessageInfo message) {
      }

      @Override
      public final void onMessageStatusChanged(MessageInfo coreMessage) {
      }
   }
}
