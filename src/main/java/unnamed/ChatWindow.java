/*
 * Runs a chat conversation inside a floating window. An inner ChatView subclass builds the chat
 * UI, and the window's lifecycle is passed on to it as onCreate, onStart/onResume and
 * onPause/onStop/onDestroy. onShown reads the target id and type from the window arguments and
 * keeps them in windowArgs. onHidden and onClosed pause the view, and onClosed also tears it down.
 * The inner ChatViewCallbacks sends view events back to the window, which turns them into title
 * updates, statistics, image views and member dialogs. onReceiveCommand handles command 57; its
 * bundle can carry either of the two dialog codes used by the member dialogs, and one reopens a
 * chat while the other sends a friend request.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.FloatInputMethodRelativeLayout;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWindow extends ImBaseWindow implements MenuPopupWindow.OnMenuSelectedListener {

    /**
     * Package-visible because the listener classes in this package reach into it directly.
     */
    ChatView viewHandle = new ChatViewHandle();
    private TextView titleView;
    /**
     * Registered on viewHandle before its view is created, so send, resend and detail events come
     * back to this window.
     */
    private ChatViewCallbacks viewCallbacks = new ChatViewCallbacks();
    /**
     * Last non-null arguments seen by onShown; a later show with null args reuses them.
     */
    private Bundle windowArgs;
    /**
     * Makes viewHandle.onActivityCreated run once per window instance, on the first show that has
     * arguments.
     */
    private boolean activityCreated = false;
    ImageView moreButton;
    /**
     * Built lazily by MoreClickListener on the first tap and reused after that.
     */
    MenuPopupWindow moreMenu;

    public ChatWindow(WindowContext windowContext, Integer windowId) {
        super(windowContext, windowId);
    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout container) {
        Context context = getContext();
        // The view handle is created and given its callbacks before inflation. onViewCreated runs
        // only after the header controls are wired, and the base attach comes last.
        viewHandle.onCreate(context);
        viewHandle.setViewsCallback(viewCallbacks);
        // The returned root becomes rootView, where the shared header controls below are looked
        // up.
        rootView = (ViewGroup)viewHandle.onCreateView(LayoutInflater.from(context), container);

        View closeButton = rootView.findViewById(R.id.im_common_close);
        closeButton.setOnClickListener(new ChatWindowCloseClickListener(this));

        titleView = (TextView) rootView.findViewById(R.id.im_common_title);
        // Tapping the title only dismisses the soft keyboard.
        titleView.setOnClickListener(new HideKeyboardClickListener(this));

        moreButton = (ImageView) rootView.findViewById(R.id.im_common_more);
        moreButton.setImageResource(R.drawable.im_float_chat_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new MoreClickListener(this));

        viewHandle.onViewCreated(rootView);
        super.onCreateAndAttachView(container);
    }


    @Override
    public boolean onShown(AttachedWindow window, Bundle args) {

        Logger.d("ChatWindow# onShown ViewHandle bindUcid:%d and cur loginUcid:%d",
                viewHandle.getCurrentUid(),
                AccountManager.getAccount().getUserCenter().getUcid());

        // close current when different account
        if (viewHandle.getCurrentUid() != 0
                && viewHandle.getCurrentUid() != AccountManager.getAccount().getUserCenter().getUcid()) {
            // A bound uid of zero never triggers this close. The method does not return after
            // closing, so the rest of onShown still runs.
            ContentWindowManager.getInstance().closeWindowWithBackStack(context, windowIndex, getClass());
        }

        if (args != null) {
            // parse window url
            if (args.containsKey("param_window_url")) {
                String windowUrl = args.getString("param_window_url");
                Uri uri = Uri.parse(windowUrl);
                // Long.parseLong and Integer.parseInt throw NumberFormatException when targetId or
                // bizType is missing or not numeric. For example, targetId=1001 is stored as
                // extra_args_target_id 1001.
                long targetUcid = Long.parseLong(uri.getQueryParameter("targetId"));
                int bizType = Integer.parseInt(uri.getQueryParameter("bizType"));
                args.putLong("extra_args_target_id", targetUcid);
                args.putSerializable("extra_args_target_type", ChatConstants.ChatType.fromValue(bizType));
            }
            // The incoming bundle is changed in place and then kept as windowArgs.
            args.putBoolean("changed_icon_is_default", true);
            this.windowArgs = args;
        }

        if (windowArgs != null) {
            // Only the first show with arguments calls onActivityCreated; later shows skip
            // straight to the icon update.
            if (!activityCreated) {
                viewHandle.onActivityCreated(null, windowArgs);
                activityCreated = true;
            }
            // Runs on every show that has current or remembered arguments, with
            // changed_icon_is_default true. onClosed makes the same call with false.
            FloatWindowStackManager.getInstance().changedNavigateIcon(windowMap, windowArgs);
        }

        // The resume step of ChatViewHandle posts the scroll restore to the UI thread.
        viewHandle.onStart();
        viewHandle.onResume();

        Logger.d("ChatWindow# onShown ViewHandle bindUcid:%d and cur loginUcid:%d",
                viewHandle.getCurrentUid(),
                AccountManager.getAccount().getUserCenter().getUcid());
        return super.onShown(window, args);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_STANDARD | WindowFlags.FLAG_INPUT;
    }

    @Override
    public boolean onHidden(AttachedWindow window) {
        suspendChat();
        return super.onHidden(window);
    }

    /**
     * Shared by onHidden and onClosed. onPause, which records the scroll position, runs before
     * onStop, and then the end message index is reset.
     */
    private void suspendChat() {
        viewHandle.hideKeyboard();
        viewHandle.onPause();
        viewHandle.onStop();
        viewHandle.resetEndMessageIndex();
    }

    @Override
    public boolean onClosed(AttachedWindow window) {
        suspendChat();
        // Only closing detaches and destroys the view; hiding keeps it for the next onShown.
        viewHandle.onDetach();
        viewHandle.onDestroy();
        Bundle args = new Bundle();
        // Reverts the navigate icon that onShown set with true.
        args.putBoolean("changed_icon_is_default", false);
        FloatWindowStackManager.getInstance().changedNavigateIcon(windowMap, args);
        return super.onClosed(window);
    }

    @Override
    public void onMenuSelected(MenuPopupWindow window, MenuPopupWindow.MenuItem item) {
        // Id 0 is the only item MoreClickListener adds to the menu; any other id does nothing.
        switch (item.id) {
            case 0:
                Intent intent = new Intent("cn.brivovia.gamemanager.action.PULLUP");
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context. CLEAR_TOP closes the activities above an existing instance of the
                // target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("pullup_name", "im_enter");
                intent.putExtra("pullup_action", "view");

                JSONObject params = new JSONObject();
                // Draft input text is forwarded only when it is non-empty, together with
                // contentType 1.
                try {
                    params.put("bizType", viewHandle.getTargetTypeValue());
                    params.put("targetId", viewHandle.getTargetId());

                    params.put("wantBackToConversationList", true);
                    String inputText = viewHandle.getInputText();
                    if (null != inputText && inputText.length() > 0) {
                        params.put("contentType", 1);
                        params.put("content", inputText);
                    }
                } catch (JSONException e) {
                    //DoNothing
                }
                // A JSONException keeps the keys added before it, and the intent is still sent.
                intent.putExtra("pullup_params", params.toString());
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The base handler runs first. For the close button in a group chat, command 49 is then
        // sent with index 0.
        super.onClick(v);

        if(v.getId() == R.id.im_common_close) {
            if(viewHandle != null) {
                if(ChatConstants.ChatType.GroupChat.equals(viewHandle.getTargetType())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    getWindowManager().sendCommand(49, bundle);
                }
            }
        }
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle data) {
        // Only command 57 is acted on, and the method returns true for every command.
        switch (command) {
            case 57:
                if (data != null) {
                    // These codes are the same two values that onReqShowTargetDetail passes to
                    // showTargetDialog.
                    if (9998 == data.getInt("dialog_dialog_window_code")) {
                        // This window closes before any check, so it closes even when no new chat
                        // is pushed.
                        ContentWindowManager.getInstance().closeWindow(context, windowIndex,getClass());
                        long targetUcid = data.getLong("target_id");
                        // getLong returns 0 for a missing target_id, which the > 0 test rejects.
                        // An empty or missing image_url also skips the push.
                        if (!TextUtils.isEmpty(data.getString("image_url"))&& targetUcid > 0) {
                            // The incoming bundle itself becomes the new window's arguments: a
                            // single chat with that target, and the image as its changed icon.
                            data.putSerializable("extra_args_target_type",
                                    ChatConstants.ChatType.SingleChat);
                            data.putLong("extra_args_target_id",
                                    targetUcid);
                            data.putString("changed_icon_url",
                                    data.getString("image_url"));
                            ContentWindowManager.getInstance().pushWindowWithBundle(context, windowIndex, ChatWindow.class, data);
                            // The event label is msr when isNonFollowUser reports no follow and sl
                            // otherwise, with the target id as the value.
                            if (isNonFollowUser(targetUcid)) {
                                String objectValue = String.valueOf(targetUcid);
                                StatisticsTracker.getInstance().trackEvent("detail_chat", "xgj_lt-ltxqy","msr", objectValue);
                            } else {
                                String objectValue = String.valueOf(targetUcid);
                                StatisticsTracker.getInstance().trackEvent("detail_chat", "xgj_lt-ltxqy","sl", objectValue);
                            }
                        }

                    } else if (9999 == data.getInt("dialog_dialog_window_code")) {
                        final long targetUcid = data.getLong("target_id");
                        // The greeting string gets the current user's name appended only when the
                        // whole user-center info chain is non-null.
                        StringBuffer sb = new StringBuffer();
                        sb.append(context.getString(R.string.im_float_greeting));
                        UserCenterInfo info = AccountManager.getAccount().getUserCenter().getUserCenterInfo();
                        if (info != null && info.userInfo != null && info.userInfo.userName != null) {
                            sb.append(info.userInfo.userName);
                        }
                        String msg = sb.toString();
                        // Nothing is sent for a missing or non-positive target_id.
                        if (targetUcid > 0) {
                            RequestSender sender = RequestSender.getInstance();
                            Request request = new Request(40012);
                            request.setRequestPath("/api/friend.basic.apply");
                            // Both caches are disabled, and the null callback leaves the response
                            // unhandled here.
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            request.put("ucid", targetUcid);
                            request.put("msg", msg);
                            request.put("origin", "1");
                            sender.sendRequest(request, null);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Asks the framework environment synchronously whether targetUcid is followed. A result bundle
     * without a result key counts as not followed, so the method returns true.
     */
    public boolean isNonFollowUser(long targetUcid) {
        Bundle params = new Bundle();
        params.putLong("targetUcid", targetUcid);
        Bundle result = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_check_follow",
                params);
        boolean follow = result.getBoolean("result", false);
        return !follow;
    }

    /**
     * Reports a sent message of the given type to the statistics tracker.
     */
    private void statSendMessage(String msgType, int count) {
        // The raw event is joined with backticks. For example, wav with count 12 gives
        // btn_imsend`xgj_lt-ltxq`wav`12, while count 0 ends with the trailing backtick.
        StringBuilder sb = new StringBuilder("btn_imsend`");
        sb.append("xgj_lt-ltxq`");
        sb.append(msgType).append("`");
        if (count > 0) {
            sb.append(count);
        }
        StatisticsTracker.getInstance().trackRawEvent(sb.toString());
        ChatConstants.ChatType mTargetType = viewHandle.getTargetType();
        long mTargetId = viewHandle.getTargetId();

        String strGameId = FloatWindowService.gameId;
        // A second event labels the target ql_ or sl_ plus its id, so group 1001 gives ql_1001.
        // Any other target type records only the raw event.
        if (mTargetType == ChatConstants.ChatType.GroupChat) {
            String label = "ql_" + mTargetId;
            StatisticsTracker.getInstance().trackEvent("btn_imsendmsg" , "xgj_lt-ltxq" ,label,strGameId);
        } else if (mTargetType == ChatConstants.ChatType.SingleChat) {
            String label = "sl_" + mTargetId;
            StatisticsTracker.getInstance().trackEvent("btn_imsendmsg" , "xgj_lt-ltxq" ,label,strGameId);
        }
    }

    /**
     * ChatView adapted to the floating window. It adds an emoticon selector and keyboard-state
     * handling, and keeps the scroll position across pause and resume.
     */
    final class ChatViewHandle extends ChatView implements FloatInputMethodRelativeLayout.OnKeyboardStateChangedListener {
        /**
         * First visible position saved by onPause when the list is away from its bottom edge. The
         * value -1 makes resume select the last item.
         */
        int savedScrollPosition = -1;
        View emoticonContainer;
        EmoticonSelector emoticonSelector;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
            // With attachToRoot true, inflate returns the container itself, so contentView is the
            // container that now holds the layout.
            contentView = inflater.inflate(R.layout.im_float_chat, container, true);
            setLayoutTheme("cn.brivovia.im.THEME_FLOAT_WINDOW");
            setAttachSendMessageFlag(4);
            setAttachSendMessageFromId(2);
            setStatRefer("float-chat");
            return super.onCreateView(inflater, container);
        }

        @Override
        public final void onViewCreated(View contentView) {
            super.onViewCreated(contentView);

            ((FloatInputMethodRelativeLayout)inputLayout).keyboardListener = this;
            emoticonContainer = contentView.findViewById(R.id.im_chat_emo_parent);
            emoticonContainer.setOnClickListener(clickListener);
            // Alpha 242 out of 255 leaves the control bar background slightly translucent.
            contentView.findViewById(R.id.im_control_layout).getBackground().setAlpha(242);
            emoticonSelector = (EmoticonSelector) contentView.findViewById(R.id.im_chat_emoticon__selector);

            emoticonSelector.setMode(3);
            emoticonButton.setOnClickListener(new HideEmoticonClickListener(this));
            // The tab listener and the selector's tab items share one adapter, so a tab change
            // updates the same adapter that supplied the tabs.
            EmoticonTabAdapter adapter = new EmoticonTabAdapter(context);
            emoticonSelector.tabChangeListener = new EmoticonTabListener(this, adapter);
            emoticonSelector.tabItems = adapter.getTabs();
            emoticonSelector.anchorView = emoticonButton;
            emoticonSelector.setAnimated(false);
        }

        /**
         * A visible selector is hidden on the UI thread. Otherwise the keyboard is hidden first,
         * and ShowEmoticonRunnable shows the selector 200 ms later and scrolls to the end.
         */
        public final void toggleEmotionLayout() {
            //toggle emotion layout
            if (emoticonSelector.getVisibility() == View.VISIBLE) {
                hideEmoticonLater();
            } else {
                hideKeyboard();
                TaskRunner.postDelayed(200L, new ShowEmoticonRunnable(this));
            }
        }

        private void hideEmoticonLater() {
            TaskRunner.runOnUiThread(new HideEmoticonRunnable(this));
        }

        @Override
        public final void onKeyboardStateChanged(int keyboardState, int width, int height) {
            // State -3 hides the emoticon selector and then falls through to the scroll done for
            // -2. Every other state is ignored.
            switch (keyboardState) {
                case -3:
                    hideEmoticonLater();
                    // fall through
                case -2:
                    scrollToEnd();
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Positions the list from the savedScrollPosition recorded by the last onPause.
            TaskRunner.runOnUiThread(new ScrollToBottomRunnable(this));
        }

        @Override
        public final void onPause() {
            // The position is recorded before super.onPause. At the bottom edge it resets to -1,
            // so resume goes to the newest item.
            hideKeyboard();
            if (!reachBottomEdge()) {
                savedScrollPosition = listView.getFirstVisiblePosition();
            } else {
                savedScrollPosition = -1;
            }
            super.onPause();
        }

        @Override
        protected final boolean onControlClick(View v) {
            switch (v.getId()) {
                case R.id.im_chat_emoticon_button:
                    toggleEmotionLayout();
                    break;
                case R.id.im_chat_emo_parent:
                    hideKeyboard();
                    emoticonContainer.setVisibility(View.GONE);
                    emoticonSelector.setVisibility(View.GONE);
                    break;
            }
            // The base click handling always runs after the local cases.
            return super.onControlClick(v);
        }

        @Override
        protected final boolean onChatItemClick(View v) {
            switch (v.getId()) {
                case R.id.im_chat_left_portrait:
                    StatisticsTracker.getInstance().trackEvent("btn_hdsculpture", "xgj_lt-ltxq");
                    break;
            }
            // Returns false in every case, after tracking a tap on the left portrait.
            return false;
        }

        @Override
        public final void toggleModeSwitch() {
            // The keyboard is hidden only when the mode switch is not yet visible. The emoticon
            // selector is hidden either way before the base toggle.
            if (modeSwitch.getVisibility() != View.VISIBLE) {
                hideKeyboard();
            }
            emoticonSelector.setVisibility(View.GONE);
            super.toggleModeSwitch();
        };

        @Override
        protected final void onChatItemLongClick(View v, final ChatMessage msg, boolean allowDelete, boolean isOutgoingMsg) {
            // The popup needs deletion allowed and this window still attached; the base long-click
            // handling runs in both cases.
            if (allowDelete && ChatWindow.this.windowMap.getAttachedWindow(ChatWindow.this.windowId) != null) {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int height = context.getResources()
                        .getDimensionPixelSize(R.dimen.im_float_chat_popup_offset);
                RecommendTipPopup recommendMenu = new RecommendTipPopup(context, msg.getContent());
                // The popup is anchored at the view's horizontal centre, half the offset above its
                // top. For example, location (100, 400) with width 300 and offset 40 gives x 250
                // and y 380; both halves use integer division.
                float x = location[0] + v.getWidth() / 2;
                float y = location[1] - height / 2;
                recommendMenu.show(v, x, y, 0);
            }
            super.onChatItemLongClick(v, msg, allowDelete, isOutgoingMsg);
        }

        @Override
        protected final boolean onListViewTouch(ListView listView, MotionEvent event) {
            // Masking strips the pointer-index bits before comparing with ACTION_DOWN.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            return super.onListViewTouch(listView, event);
        }

        @Override
        protected final void onPrepareAppendMessage(ChatMessage msg) {
            // Auto-scroll is switched on here only when the list already shows its bottom edge,
            // and it is never switched off here.
            if (reachBottomEdge())
                setListViewAutoScroll(true);
            super.onPrepareAppendMessage(msg);
        }

        final void scrollToEnd() {
            TaskRunner.runOnUiThread(new ScrollToEndRunnable(this));
        }
    }

    /**
     * Receives events from viewHandle and turns them into title text, statistics, image views and
     * member dialogs.
     */
    final class ChatViewCallbacks extends ChatView.ChatViewCallbacks {
        @Override
        public final void onFetchConversationInfo(String str) {
            // The conversation name fetched by the view becomes the window title.
            titleView.setText(str);
        }

        @Override
        public final void onPrepareResendMsg(ChatMessage msg, Callback<Boolean> callback) {
            // Every resend is approved at once.
            callback.onCompleted(true);
        }

        @Override
        public final void onReqShowImageDetail(RichImageInfo.ImageInfo imageInfo) {
            if (imageInfo != null) {
                ContentWindowManager.getInstance().showLargeImage(context, imageInfo.url);
            }
        }

        @Override
        public final void onReqSendTextMsg(ChatMessage msg) {
            // Content containing emoji counts as fac and anything else as txt; the rich-text path
            // uses the same rule.
            if (EmojiUtils.hasEmoji(context, msg.getContent())) {
                statSendMessage("fac", 0);
            } else {
                statSendMessage("txt", 0);
            }
        }

        @Override
        public final void onReqSendRichTextMsg(String text) {
            if (EmojiUtils.hasEmoji(context, text)) {
                statSendMessage("fac", 0);
            } else {
                statSendMessage("txt", 0);
            }
        }

        @Override
        public final void onReqSendVoiceMsg(String voiceFile, int voiceLen) {
            // The voice length becomes the count, so it ends the raw event when positive.
            statSendMessage("wav", voiceLen);
        }

        @Override
        public final void onReqSendImageMsg(String imageFile) {
            statSendMessage("pic", 0);
        }

        @Override
        public final void onReqShowTargetDetail(ChatMessage msg) {
            // Details appear only in a group chat, for a message not sent by the current account,
            // and when its tag is a GroupMemberInfo. Otherwise nothing happens.
            if (msg == null) {
                return;
            }
            if (viewHandle.getTargetType() == ChatConstants.ChatType.GroupChat) {
                if (msg.getUid() != AccountManager.getAccount().getUserCenter().getUcid()) {
                    String isOwner = context.getString(R.string.im_float_member_role);
                    if (msg.getTag() instanceof GroupMemberInfo) {
                        GroupMemberInfo memberInfo = (GroupMemberInfo)msg.getTag();
                        String nickname = memberInfo.userName;
                        String info = "";
                        // Gender 0 and 1 pick the female or male string, and any other value
                        // leaves info empty. Age and city are added only when present, so age 25
                        // with no city gives cell " | 25" and an empty location.
                        if (memberInfo.gender == 0) {
                            String cell = memberInfo.age > 0 ? (" | " + memberInfo.age) : "";
                            String location = TextUtils.isEmpty(memberInfo.city) ? "" : " | " + memberInfo.city;
                            info = context.getString(R.string.im_float_member_info,
                                    context.getString(R.string.im_gender_female), cell, location);

                        } else if (memberInfo.gender == 1) {
                            String cell = memberInfo.age > 0 ? (" | " + memberInfo.age) : "";
                            String location = TextUtils.isEmpty(memberInfo.city) ? "" : " | " + memberInfo.city;
                            info = context.getString(R.string.im_float_member_info,
                                    context.getString(R.string.im_gender_male), cell, location);
                        }
                        String groupNickname = memberInfo.groupNickname;
                        String logo = memberInfo.logoUrl;
                        AttachedWindow attachedWindow = getWindowManager().getAttachedWindow(windowId);

                        if (isOwner.equals(context.getString(R.string.im_float_owner_role))) {
                            ContentWindowManager.getInstance().showTargetDialog(context, attachedWindow,
                                    9999,
                                    nickname, info, groupNickname, logo, memberInfo.ucid, isOwner);
                        } else {
                            ContentWindowManager.getInstance().showTargetDialog(context, attachedWindow,
                                    9998,
                                    nickname, info, groupNickname, logo, memberInfo.ucid, isOwner);
                        }
                    }
                }
            }
        }
    }
}
