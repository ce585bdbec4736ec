/*
 * Presents one chat, driven by its host in lifecycle order. onCreate keeps the context;
 * onCreateView returns the root view; onViewCreated finds the views and wires the adapter and
 * listeners; onActivityCreated reads the target, registers with ChatDataHub and loads the newest
 * page. Messages arrive three ways: the first page through InitialLoad, pushes through
 * onNewMessage, and the user's own messages through sendChatMessage. sendChatMessage shows a
 * message at once and then hands it to ChatMessageHelper and ChatController, whose status
 * callbacks only rebind the list. Row taps go through ChatItemListener, input bar taps through
 * onClick, and held-record gestures through HoldToTalkListener to voiceRecorder, whose recording
 * comes back to sendVoiceMessage.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.widget.RecordLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat presenter shared by the chat screen (ChatMainFragment) and the float window's chat
 * (ChatWindow): the chat's target from the arguments ("extra_args_target_type",
 * "extra_args_target_id"), the message list (ChatListAdapter over the stored messages of the
 * conversation, newest at the bottom, new ones added as ChatDataHub hears of them), and the input
 * bar whose send button sends the typed text. Blank text is not sent. What the user asks for is
 * reported to the views callback (chatActionListener).
 */
public abstract class ChatView implements View.OnClickListener, PushMessageListener, MessageSendListener {

    /**
     * Matched with equals against the theme strings of the item layout annotations.
     */
    public static final String THEME_DEFAULT = "cn.brivovia.im.THEME_DEFAULT";
    public static final String THEME_FLOAT_WINDOW = "cn.brivovia.im.THEME_FLOAT_WINDOW";
    /**
     * The size of the first page that onActivityCreated asks the hub for.
     */
    static final int PAGE_SIZE = 18;

    public Context context;
    /** The presenter's emoji source: its context. */
    public Context emojiHelper;
    public View rootView;
    public View contentView;
    public View inputLayout;
    public ListView listView;
    /**
     * Set to the same ListView as listView in onViewCreated.
     */
    public ListView messageListView;
    public EditText inputEditText;
    public View sendButton;
    public View modeSwitch;
    public View emoticonButton;
    public View bottomMenuView;
    public ChatInputPanel inputPanel;
    /** The hold-to-talk area shown in record-ready mode, and the recorder its gestures drive. */
    public RecordLinearLayout recordButton;
    VoiceRecorder voiceRecorder;
    /**
     * Read in onViewCreated when the input bar controls are wired, so a replacement must be set
     * before then; by default this class's onClick handles them.
     */
    public View.OnClickListener clickListener = this;
    public ConversationListener chatActionListener;
    /** The same views callback, under the name the public account chat reads. */
    public ConversationListener conversationListener;
    public ItemListener itemListener;
    public ChatListAdapter adapter;

    /**
     * Null until onActivityCreated; the hub calls and onNewMessage check for that.
     */
    protected ChatConstants.ChatType chatType;
    protected long targetId;
    protected String sessionId;
    protected BaseGroupInfo targetGroupInfo;
    protected BaseUserInfo targetUserInfo;
    /**
     * Read only when onViewCreated creates the adapter, so setLayoutTheme has no effect once an
     * adapter exists.
     */
    String layoutTheme = THEME_DEFAULT;
    String statRefer;
    /**
     * ORed into the custom flag of every message sent from this chat.
     */
    int attachFlag;
    /**
     * Stamped as the from id of sent messages unless it is 0, in which case the message keeps its
     * own.
     */
    int attachFromId = 1;
    /**
     * When false, new incoming messages are added without moving the list.
     */
    boolean autoScroll = true;
    boolean recordReadyMode;
    boolean nonFollowUser;
    int endMessageIndex = -1;

    // ---- lifecycle ----

    public void onCreate(Context context) {
        this.context = context;
        this.emojiHelper = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Either field may be filled in beforehand; whichever is set becomes both, and null is
        // returned when neither is.
        if (rootView == null) {
            rootView = contentView;
        }
        contentView = rootView;
        return rootView;
    }

    public void onViewCreated(View view) {
        // A view supplied beforehand is kept, and the layout's view is looked up only when none
        // was.
        if (inputLayout == null) {
            inputLayout = view.findViewById(R.id.fragment_chat_container);
        }
        listView = (ListView) view.findViewById(R.id.im_chat_list);
        messageListView = listView;
        inputEditText = (EditText) view.findViewById(R.id.im_chat_input);
        sendButton = view.findViewById(R.id.im_chat_send);
        modeSwitch = view.findViewById(R.id.im_chat_mode_switch);
        if (emoticonButton == null) {
            emoticonButton = view.findViewById(R.id.im_chat_emoticon_button);
        }
        if (inputPanel == null) {
            inputPanel = (ChatInputPanel) view.findViewById(R.id.im_chat_input_panel);
        }
        recordButton = (RecordLinearLayout) view.findViewById(R.id.im_chat_record_button);
        // The recorder is made once per presenter, even if the views are created again; the root
        // view must be a ViewGroup for the overlay.
        if (recordButton != null && voiceRecorder == null) {
            // The recording overlay covers the chat page while the button is held.
            voiceRecorder = VoiceManager.getInstance(context).createRecorder(new VoiceRecordPanel((ViewGroup) view), 1000, 60 * 1000, new VoiceRecordListener());
        }
        if (recordButton != null) {
            // Attached on every onViewCreated, so a recreated record button still drives the same
            // recorder.
            recordButton.gestureListener = new HoldToTalkListener();
        }
        // Controls missing from the layout are skipped, so a layout may leave any of them out.
        for (View control : new View[]{sendButton, modeSwitch, emoticonButton, view.findViewById(R.id.btn_chat_menu)}) {
            if (control != null) {
                control.setOnClickListener(clickListener);
            }
        }
        // createItemListener keeps an existing listener, so a second onViewCreated reuses it.
        itemListener = createItemListener();
        if (adapter == null) {
            adapter = new ChatListAdapter(context, layoutTheme);
        }
        // Set before setAdapter, so the first rows already bind with the click listener.
        adapter.clickListener = itemListener;
        if (listView != null) {
            listView.setAdapter(adapter);
            // Returning false from onListViewTouch leaves the touch to the ListView, which still
            // scrolls.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onListViewTouch(listView, event);
                }
            });
        }
    }

    /**
     * Takes the chat's target from args, starts hearing of its messages and loads the newest page.
     */
    public void onActivityCreated(Bundle savedInstanceState, Bundle args) {
        // The type arrives as the enum (ChatEnterController puts it that way) or as an int; an
        // absent int means a single chat.
        Object type = args.getSerializable("extra_args_target_type");
        chatType = type instanceof ChatConstants.ChatType ? (ChatConstants.ChatType) type
                : ChatConstants.ChatType.fromValue(args.getInt("extra_args_target_type", ChatConstants.ChatType.SingleChat.value));
        targetId = args.getLong("extra_args_target_id");
        // Type value and target joined with an underscore, for example value 2 and target 42 give
        // "2_42".
        sessionId = chatType.value + "_" + targetId;
        nonFollowUser = args.getBoolean("extra_args_non_follow_user", false);
        // Without a hub the chat stays empty: nothing is registered, loaded or fetched for the
        // header.
        ChatController.getInstance(context).ensureInitialized();
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (hub == null) {
            return;
        }
        // Only messages of this chat's biz type reach onNewMessage; onDetach removes the same
        // registration.
        hub.registerListener(new int[]{chatType.bizType}, this);
        loadChatInfo();
        // The newest page of PAGE_SIZE messages; the result lands in InitialLoad.
        hub.loadMessages(chatType.bizType, targetId, -1, PAGE_SIZE, new InitialLoad());
    }

    /**
     * Loads the target (a group, a user) whose name the header shows and whose detail the chat's
     * settings open; subclasses with their own source override it.
     */
    protected void loadChatInfo() {
        // A group chat starts two independent loads: the group's info for the name, and its
        // members for the rows.
        if (chatType == ChatConstants.ChatType.GroupChat) {
            GroupChatService.getInstance().loadGroupInfo(targetId, false, new GroupInfoCallback<BaseGroupInfo>() {
                @Override
                public void onLoaded(BaseGroupInfo info) {
                    targetGroupInfo = info;
                    showTargetName(info.groupName);
                }
            });
            // The group's members (request 40002): the rows show each sender's member info.
            RequestSender.getInstance().sendRequest(RequestFactory.createGroupMemberRequest(targetId, 0), new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle bundle) {
                    // The class loader must be set before the parcelable list can be read out of
                    // the bundle.
                    bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
                    List<GroupMemberInfo> members = bundle.getParcelableArrayList("groupMemberInfoList");
                    // A null list caches nothing, but the list is still rebound.
                    for (int i = 0; members != null && i < members.size(); i++) {
                        SenderInfoCache.putMember(members.get(i));
                    }
                    // Rows bound before the members arrived are drawn again with the cached member
                    // info.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
                }
            });
        } else if (chatType == ChatConstants.ChatType.SingleChat || chatType == ChatConstants.ChatType.OfficialChat) {
            SingleChatService.getInstance().loadUserInfo(targetId, false, new GroupInfoCallback<BaseUserInfo>() {
                @Override
                public void onLoaded(BaseUserInfo info) {
                    targetUserInfo = info;
                    showTargetName(info.getName());
                }
            });
        }
    }

    void showTargetName(String name) {
        // Without a views callback the name is dropped.
        if (chatActionListener != null) {
            chatActionListener.onFetchConversationInfo(name);
        }
    }

    public void onStart() {
    }

    public void onResume() {
        // Each resume marks the conversation read; before the target is known this is skipped.
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (hub != null && chatType != null) {
            hub.markRead(chatType.bizType, targetId);
        }
    }

    public void onPause() {
        // The current input, possibly empty, is handed over as the draft on every pause.
        if (chatActionListener != null && inputEditText != null) {
            chatActionListener.onReqSaveChatDraft(getInputText());
        }
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDetach() {
        // Removes the registration made in onActivityCreated.
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (hub != null && chatType != null) {
            hub.unregisterListener(new int[]{chatType.bizType}, this);
        }
    }

    public void onDestroy() {
        // Unregisters as onDetach does, then releases the recorder.
        onDetach();
        // The recorder's thread and overlay go with the page.
        if (voiceRecorder != null) {
            voiceRecorder.release();
            voiceRecorder = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPressed() {
        // Never consumes the back press, so the host handles it.
        return false;
    }

    // ---- messages ----

    final class InitialLoad implements MessageLoadCallback {
        @Override
        public void onMessagesLoaded(int type, long id, int loadIndex, int count, List<MessageInfo> list) {
            // Unread messages are counted before the conversation is marked read. For example, 18
            // loaded with 3 unread reports 3 to the callback.
            int unread = 0;
            List<ChatMessage> messages = new ArrayList<ChatMessage>(list.size());
            for (MessageInfo info : list) {
                if (info.getMessageState() == MessageInfo.STATE_UNREAD) {
                    unread++;
                }
                ChatMessage message = new ChatMessage(info);
                prepareMessage(message);
                messages.add(message);
            }
            // Replaces whatever the list held and jumps to the newest message.
            adapter.setMessages(messages);
            scrollToEnd();
            ChatDataHub hub = ChatDataHub.Factory.get();
            if (hub != null) {
                hub.markRead(type, id);
            }
            if (chatActionListener != null) {
                chatActionListener.onInitialLoadFinish(list, unread);
            }
        }
    }

    /**
     * Fills in what the list shows of a message before it is added.
     */
    protected void prepareMessage(ChatMessage message) {
        // A message without a biz type takes the chat's. kindOf's public account check and
        // contains compare biz types.
        if (message.getBizType() == 0 && chatType != null) {
            message.setBizType(chatType.bizType);
        }
    }

    /**
     * Shows message at the bottom of the list and sends it from the signed-in user.
     */
    public void sendChatMessage(ChatMessage message) {
        // Order matters: the message is prepared and stamped, shown at the bottom, and only then
        // uploaded or sent. A failure therefore updates a row that already exists.
        prepareMessage(message);
        if (attachFromId != 0) {
            message.setFromId(attachFromId);
        }
        // ORing keeps the message's own bits; for example a flag of 1 with attachFlag 4 becomes 5.
        message.setCustomFlag(message.getCustomFlag() | attachFlag);
        adapter.addMessage(message);
        scrollToEnd();
        // A voice or picture is uploaded first; the message then goes out with its url.
        ChatMessageHelper.handleMessage(context, message, new MessageCallback() {
            @Override
            public void onMessageReady(MessageInfo ready) {
                // This presenter receives the send result through its MessageSendListener methods.
                ChatController.getInstance(context).sendMessage(ready, ChatView.this, statRefer);
            }

            @Override
            public void onMessageFailed(MessageInfo failed, int code, String desc) {
                failed.setMessageState(MessageInfo.STATE_SEND_FAILED);
                // The failure is routed through the same path as a failed send, which rebinds the
                // list to show the failed state.
                onMessageSendFailed(failed, code, desc);
            }
        });
    }

    /**
     * A recorded voice (its file and length in seconds) goes out as a voice message.
     */
    protected void sendVoiceMessage(String filePath, int seconds) {
        // Content type 2 with a ParsedMessage holding the local path lets ChatMessageHelper upload
        // the file before sending.
        ChatMessage message = ChatMessage.makeSendMessage(getCurrentUid(), targetId, getTargetTypeValue(), 2,
                new MessagePreviewParser.ParsedMessage(filePath, seconds));
        sendChatMessage(message);
        if (chatActionListener != null) {
            chatActionListener.onReqSendVoiceMsg(filePath, seconds);
        }
    }

    /**
     * The send button: the typed text goes out as a text message; blank text is not sent.
     */
    protected void sendInputText() {
        String text = getInputText();
        // Null, empty and whitespace-only input is rejected, while accepted text is sent
        // untrimmed.
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            return;
        }
        ChatMessage message = ChatMessage.makeSendMessage(getCurrentUid(), targetId, getTargetTypeValue(), 1, text);
        // The input is cleared before sending, so a slow upload does not leave the text in place.
        inputEditText.setText("");
        sendChatMessage(message);
        if (chatActionListener != null) {
            chatActionListener.onReqSendTextMsg(message);
        }
    }

    @Override
    public void onNewMessage(MessageInfo message) {
        // Only messages of this chat's biz type and target count; before onActivityCreated every
        // message is ignored.
        if (chatType == null || message.getBizType() != chatType.bizType || message.getTargetId() != targetId) {
            return;
        }
        // A message the list already holds (same object, or same stored index in this chat) is not
        // added twice; its row is only rebound.
        if (adapter.contains(message)) {
            adapter.notifyDataSetChanged();
            return;
        }
        ChatMessage chatMessage = new ChatMessage(message);
        prepareMessage(chatMessage);
        // The subclass hook runs after preparation and before the row is added.
        onPrepareAppendMessage(chatMessage);
        adapter.addMessage(chatMessage);
        // A message seen while the chat is open counts as read straight away.
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (hub != null) {
            hub.markRead(chatType.bizType, targetId);
        }
        // With auto scroll off, the list stays where the user left it.
        if (autoScroll) {
            scrollToEnd();
        }
    }

    @Override
    public void onMessageStatusChanged(MessageInfo message) {
        // Status, success and failure all just rebind, so rows redraw from the messages' current
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageSendSuccess(MessageInfo messageInfo) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageSendFailed(MessageInfo messageInfo, int errorCode, String errDesc) {
        adapter.notifyDataSetChanged();
    }

    public void resetEndMessageIndex() {
        // -1 is the value endMessageIndex starts with.
        endMessageIndex = -1;
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        // The subclass sees every input bar click first; true stops the send and mode handling
        // below.
        if (onControlClick(v)) {
            return;
        }
        if (v == sendButton) {
            sendInputText();
        } else if (v == modeSwitch) {
            toggleModeSwitch();
        }
    }

    /**
     * A control of the input bar was clicked; true when the subclass handled it.
     */
    protected boolean onControlClick(View v) {
        return false;
    }

    protected boolean onChatItemClick(View v) {
        return false;
    }

    protected void onChatItemClick(View view, ChatMessage chatMessage) {
        hideMenusIfNeeded();
        if (chatActionListener != null) {
            chatActionListener.onListItemContentClick();
        }
    }

    protected void onChatItemLongClick(View view, ChatMessage chatMessage, boolean forwardEnable, boolean copyEnable) {
    }

    protected void hideMenusIfNeeded() {
    }

    protected ItemListener createItemListener() {
        // An existing listener is kept, so subclasses can preset one before onViewCreated.
        return itemListener == null ? new ChatItemListener() : itemListener;
    }

    /**
     * Clicks on the items of a message list (their views carry the message as tag).
     */
    public static class ItemListener implements TouchGestureDetector.Listener {
        public void onItemClick(View v) {
        }

        public void onItemLongClick(View v) {
        }

        @Override
        public void onTap(View view) {
            // Taps from TouchGestureDetector arrive here and go to the click methods that
            // subclasses override.
            onItemClick(view);
        }

        @Override
        public void onLongTap(View view) {
            onItemLongClick(view);
        }
    }

    /**
     * Routes item clicks to the presenter: a click to onChatItemClick, a long press to the
     * message menu (forward for text and images, copy for text).
     */
    final class ChatItemListener extends ItemListener {
        @Override
        public void onItemClick(View v) {
            // The subclass may take any row click before the default routing.
            if (onChatItemClick(v)) {
                return;
            }
            // A voice row's button carries the voice it plays (VoicePlayManager): tapped, it plays.
            if (v instanceof VoicePlayButton && v.getTag(v.getId()) instanceof VoiceInfo && v.getTag() instanceof ChatMessage) {
                playVoice((VoicePlayButton) v, (ChatMessage) v.getTag());
            } else if (v.getTag() instanceof RichImageInfo.ImageInfo && chatActionListener != null) {
                chatActionListener.onReqShowImageDetail((RichImageInfo.ImageInfo) v.getTag());
            } else if ((v.getId() == R.id.im_avatar || v.getId() == R.id.avatar) && v.getTag() instanceof ChatMessage
                    && chatActionListener != null) {
                // A row's avatar carries its message: the views callback shows the sender.
                chatActionListener.onReqShowTargetDetail((ChatMessage) v.getTag());
            } else if (v.getTag() instanceof ChatMessage) {
                onChatItemClick(v, (ChatMessage) v.getTag());
            }
        }

        @Override
        public void onItemLongClick(View v) {
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) v.getTag();
                // Types 1 and 4 allow forward and copy; type 3 allows forward only, for example;
                // other types allow neither.
                boolean text = message.getContentType() == 1 || message.getContentType() == 4;
                onChatItemLongClick(v, message, text || message.getContentType() == 3, text);
            }
        }
    }

    /**
     * Plays a voice message (downloaded first when not on the device) and marks it listened to.
     */
    void playVoice(final VoicePlayButton button, ChatMessage message) {
        // Each way playback ends (error, lost focus, completion) posts a stopper to the button's
        // thread.
        VoiceManager.getInstance(context).play(button, (VoiceInfo) button.getTag(button.getId()), new AudioPlayer.AudioPlayListener() {
            @Override
            public void onStart(int mediaId) {
            }

            @Override
            public void onError(String errMsg) {
                button.post(new VoicePlayStopper(button));
            }

            @Override
            public void onFocusStop(int mediaId, String errMsg) {
                button.post(new VoicePlayStopper(button));
            }

            @Override
            public void onComplete(int mediaId, String errMsg) {
                button.post(new VoicePlayStopper(button));
            }
        });
        // Bit 1 of the custom flag is set and stored through the message store, and the list is
        // rebound to show the row as listened to.
        message.setCustomFlag(message.getCustomFlag() | 1);
        ChatDataHub.Factory.get().messageStore.updateCustomFlag(message);
        adapter.notifyDataSetChanged();
        if (chatActionListener != null) {
            chatActionListener.onVoiceMessageRead(message);
        }
    }

    /** The recorder made for this chat, and what it recorded: sent as a voice message. */
    final class VoiceRecordListener implements VoiceManager.RecordEventListener {
        @Override
        public void onInitComplete(RecordGestureListener gestureListener) {
            // createRecorder hands back the same recorder.
        }

        @Override
        public void onRecordComplete(String filePath, int seconds) {
            sendVoiceMessage(filePath, seconds);
        }
    }

    /**
     * Holding the record button records; lifting the finger sends, unless it was lifted outside
     * the button (the overlay then asks to let go to cancel), which cancels.
     */
    final class HoldToTalkListener implements RecordGestureListener {
        boolean outside;

        @Override
        public void onStart() {
            // Reset on each press, so a drag outside during an earlier press cannot cancel this
            // one.
            outside = false;
            voiceRecorder.onStart();
        }

        @Override
        public void onMove(boolean outside) {
            this.outside = outside;
            voiceRecorder.onMove(outside);
        }

        @Override
        public void onRelease() {
            // The last reported position decides: lifted outside cancels the recording, lifted
            // inside ends it normally.
            if (outside) {
                voiceRecorder.onCancel();
            } else {
                voiceRecorder.onRelease();
            }
        }

        @Override
        public void onCancel() {
            voiceRecorder.onCancel();
        }
    }

    // ---- input ----

    public String getInputText() {
        // Null when no input field was found.
        return inputEditText != null ? inputEditText.getText().toString() : null;
    }

    public void setRichContentFromExtra(String content, boolean richMode) {
        if (inputEditText != null) {
            inputEditText.setText(content);
            // The cursor goes to the end of the new text.
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    /**
     * Switches the input bar between typing and voice recording (record-ready mode).
     */
    public void toggleModeSwitch() {
        // The text panel and the record button always take opposite visibility. The callback gets
        // true in typing mode and false in record-ready mode.
        recordReadyMode = !recordReadyMode;
        if (inputPanel != null) {
            inputPanel.setVisibility(recordReadyMode ? View.GONE : View.VISIBLE);
        }
        if (recordButton != null) {
            recordButton.setVisibility(recordReadyMode ? View.VISIBLE : View.GONE);
        }
        if (chatActionListener != null) {
            chatActionListener.onBottomEditBarSwitchMode(!recordReadyMode);
        }
    }

    public boolean isRecordReadyMode() {
        return recordReadyMode;
    }

    public void showKeyboard() {
        if (inputEditText != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(inputEditText, 0);
        }
    }

    public void hideKeyboard() {
        if (inputEditText != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    // ---- list ----

    /** A touch on the message list; true when it was handled. */
    protected boolean onListViewTouch(ListView listView, MotionEvent event) {
        return false;
    }

    /** A received message is about to be appended to the list. */
    protected void onPrepareAppendMessage(ChatMessage message) {
    }

    void scrollToEnd() {
        // An empty list or a missing view leaves the position alone.
        if (listView != null && adapter != null && adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    public boolean reachBottomEdge() {
        // True also with no list or no rows. For example, 20 rows with row 19 visible gives true.
        return listView == null || adapter == null || adapter.getCount() == 0
                || listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    public void setListViewAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Turning auto scroll on jumps to the newest row at once.
        if (autoScroll) {
            scrollToEnd();
        }
    }

    // ---- settings ----

    public void setViewsCallback(ConversationListener callback) {
        // Both fields always hold the same callback.
        chatActionListener = callback;
        conversationListener = callback;
    }

    public void setLayoutTheme(String theme) {
        layoutTheme = theme;
    }

    public void setAttachSendMessageFlag(int flag) {
        attachFlag = flag;
    }

    public void setAttachSendMessageFromId(int fromId) {
        attachFromId = fromId;
    }

    public void setStatRefer(String refer) {
        statRefer = refer;
    }

    // ---- target ----

    public long getCurrentUid() {
        ChatDataHub hub = ChatDataHub.Factory.get();
        // 0 when there is no hub.
        return hub != null ? hub.getUid() : 0;
    }

    public long getTargetId() {
        return targetId;
    }

    public ChatConstants.ChatType getTargetType() {
        return chatType;
    }

    public int getTargetTypeValue() {
        // 0 until the target type is known.
        return chatType != null ? chatType.value : 0;
    }

    public BaseGroupInfo getTargetGroupInfo() {
        return targetGroupInfo;
    }

    public BaseUserInfo getTargetUserInfo() {
        return targetUserInfo;
    }

    public boolean isNonFollowUserMessage() {
        return nonFollowUser;
    }

    /**
     * What the chat asks its screen to do.
     */
    public interface ConversationListener {
        /**
         * Called by showTargetName with the target's name once it has loaded.
         */
        void onFetchConversationInfo(String draftContent);

        void onInitialLoadFinish(List<MessageInfo> msgList, int totalUnread);

        void onPrepareResendMsg(ChatMessage msg, Callback<Boolean> excuteResendMsg);

        void onReqResendMsg(ChatMessage msg);

        void onReqServerAction(Object params);

        void onReqDeleteChatMessage(ChatMessage msg);

        void onReqSaveChatDraft(String draft);

        void onReqSendTextMsg(ChatMessage msg);

        void onReqSendRichTextMsg(String stringMsg);

        void onReqSendVoiceMsg(String filePath, int seconds);

        void onReqSendImageMsg(String filePath);

        void onReqShowTargetDetail(ChatMessage srcMsg);

        void onReqOpenInnerPage(String innerUrl);

        void onInnerNumberClicked(String number);

        void onReqShowImageDetail(RichImageInfo.ImageInfo imageInfo);

        void onVoiceMessageRead(ChatMessage msg);

        void onBottomEditBarSwitchMode(boolean isRich);

        void onListItemContentClick();
    }

    /**
     * A views callback that does nothing unless told.
     */
    public static abstract class ChatViewCallbacks implements ConversationListener {
        public void onFetchConversationInfo(String draftContent) {
        }

        public void onInitialLoadFinish(List<MessageInfo> msgList, int totalUnread) {
        }

        public void onPrepareResendMsg(ChatMessage msg, Callback<Boolean> excuteResendMsg) {
        }

        public void onReqResendMsg(ChatMessage msg) {
        }

        public void onReqServerAction(Object params) {
        }

        public void onReqDeleteChatMessage(ChatMessage msg) {
        }

        public void onReqSaveChatDraft(String draft) {
        }

        public void onReqSendTextMsg(ChatMessage msg) {
        }

        public void onReqSendRichTextMsg(String stringMsg) {
        }

        public void onReqSendVoiceMsg(String filePath, int seconds) {
        }

        public void onReqSendImageMsg(String filePath) {
        }

        public void onReqShowTargetDetail(ChatMessage srcMsg) {
        }

        public void onReqOpenInnerPage(String innerUrl) {
        }

        public void onInnerNumberClicked(String number) {
        }

        public void onReqShowImageDetail(RichImageInfo.ImageInfo imageInfo) {
        }

        public void onVoiceMessageRead(ChatMessage msg) {
        }

        public void onBottomEditBarSwitchMode(boolean isRich) {
        }

        public void onListItemContentClick() {
        }
    }
}
