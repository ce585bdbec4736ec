/*
 * Hosts a chat conversation screen. Each lifecycle event goes to a lazily created presenter, and
 * the presenter's view requests come back through the inner ViewsCallback. Arguments are applied
 * once in onActivityCreated, which logs an entry statistic and tells the router.
 * beforePopBackStackTo rebuilds the presenter and view state when the fragment is returned to with
 * other arguments. ViewsCallback sets the header, logs send and resend statistics, and opens
 * detail pages and the image gallery. It also shows a too-many-messages hint, limited per
 * conversation and by a shared interval.
 */
package cn.brivovia.im.biz.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.AppUtils;
import unnamed.CancelCallback;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.ChatPresenter;
import unnamed.ChatHintClickListener;
import unnamed.ChatHintView;
import unnamed.ChatMainFragment;
import unnamed.ChatRouter;
import unnamed.ChatView;
import unnamed.Callback;
import unnamed.ResendConfirmCallback;
import unnamed.CustomDialog;
import cn.brivovia.im.biz.block.DisturbBlockManager;
import unnamed.EmojiUtils;
import unnamed.FriendNavigator;
import unnamed.GalleryImageCallback;
import unnamed.ImageDisplayHelper;
import unnamed.KeyboardUtil;
import unnamed.ListDialogs;
import unnamed.Logger;
import unnamed.MessageRequestBuilder;
import unnamed.NetworkUtil;
import unnamed.NumberActionListener;
import unnamed.RichImageInfo;
import unnamed.SendCallbackTask;
import unnamed.SerializableUrl;
import unnamed.StatisticsTracker;
import unnamed.UrlRouter;

/**
 * The presenter, view callback and content view are created lazily and can be dropped together by
 * beforePopBackStackTo, so code should reach them through the getters rather than the fields.
 */
public class ChatFragment extends IMFragmentWrapper {
    /**
     * Arguments applied by the last onActivityCreated; beforePopBackStackTo compares incoming
     * arguments against them to decide whether to rebuild.
     */
    private Bundle savedArguments;
    protected ChatMainFragment presenter = null;
    protected ViewsCallback viewsCallback = null;
    /**
     * Set once arguments are applied, so a recreated view or activity skips header setup and the
     * entry statistic; it is reset only by a rebuild in beforePopBackStackTo.
     */
    private boolean argumentsHandled = false;
    /**
     * Private and never cleared in this class, so once lockBackKey runs the flag stays set for
     * this instance.
     */
    private boolean backKeyLocked = false;

    /**
     * Creates a ChatPresenter bound to this fragment on first use; after a rebuild nulls the
     * field, the next call creates a fresh one.
     */
    protected ChatMainFragment getPresenter() {
        if (this.presenter == null) {
            this.presenter = new ChatPresenter(this);
        }
        return this.presenter;
    }

    /**
     * Created on first use and then reused; it is nulled only by a rebuild.
     */
    protected ViewsCallback getViewsCallback() {
        if (this.viewsCallback == null) {
            this.viewsCallback = new ViewsCallback();
        }
        return this.viewsCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created with the application context and only then handed the view
        // callback.
        getPresenter().onCreate(getActivity().getApplicationContext());
        getPresenter().setViewsCallback(getViewsCallback());
    }

    @Override
    public void beforePopBackStackTo(Bundle arguments) {
        super.beforePopBackStackTo(arguments);
        // Bundle does not override equals, so this compares references. Any other Bundle object
        // triggers a rebuild even if its contents match, and no rebuild happens before arguments
        // were first applied.
        if (this.savedArguments != null && !this.savedArguments.equals(arguments)) {
            // The old presenter is destroyed first, then each cached piece of state is nulled, so
            // onCreateView and onViewCreated build them again and onActivityCreated reapplies
            // arguments.
            getPresenter().onDestroy();
            this.stateHelper = null;
            this.contentView = null;
            this.viewsCallback = null;
            this.presenter = null;
            this.argumentsHandled = false;
            // The new arguments are set before the new presenter exists, so the next
            // onActivityCreated reads them.
            setBundleArguments(arguments);
            getPresenter().onCreate(getActivity().getApplicationContext());
            getPresenter().setViewsCallback(getViewsCallback());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is built once, with no parent, and reused when the view is recreated
        // until a rebuild clears it.
        if (this.contentView == null) {
            this.contentView = getPresenter().onCreateView(inflater, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Header and presenter view setup run only before arguments are handled, so a recreated
        // view over the kept content view is not set up twice.
        if (!this.argumentsHandled) {
            initHeaderBar(R.id.toolbar_container, null);
            getPresenter().onViewCreated(view);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into outState before the superclass saves.
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KeyboardUtil.hideKeyboard(getActivity());
        ImageDisplayHelper.loadSaveFlowSetting(this.application);
        if (!this.argumentsHandled) {
            Bundle args = getBundleArguments();
            // Without arguments nothing is applied and argumentsHandled stays false, so a later
            // onActivityCreated tries again.
            if (args == null) {
                Logger.warn("Bundle arguments is missing!");
                return;
            }
            this.savedArguments = args;
            // The presenter gets the arguments before the prefilled content below is applied.
            getPresenter().onActivityCreated(savedInstanceState, args);
            boolean isRichMode = args.getBoolean("extra_args_edit_in_rich_mode");
            String richContent = args.getString("extra_args_edit_content");
            // Prefilled content is applied only when the extra string is present; the rich-mode
            // flag defaults to false.
            if (richContent != null) {
                getPresenter().setRichContentFromExtra(richContent, isRichMode);
            }
            String refer = args.getString("extra_args_stat_refer");
            if (refer == null) {
                refer = "others";
            }
            // A referrer that already contains a backtick is logged as given, with no type or
            // target id appended.
            if (refer.contains("`")) {
                StatisticsTracker.getInstance().addStatLine("detail_chat`" + refer);
            } else {
                // Otherwise the line is detail_chat`refer`type`id. For example, no referrer in
                // group chat 42 gives detail_chat`others`ql`42, and single chats with a
                // non-followed user use msr instead of sl.
                String type;
                switch (getPresenter().getTargetType()) {
                    case GroupChat:
                        type = "ql";
                        break;
                    case SingleChat:
                        type = getPresenter().isNonFollowUserMessage() ? "msr" : "sl";
                        break;
                    case OfficialChat:
                        type = "sl";
                        break;
                    case PublicAccount:
                        type = "gzh";
                        break;
                    default:
                        type = "sl";
                        break;
                }
                String cid = String.valueOf(getPresenter().getTargetId());
                StatisticsTracker.getInstance().addStatLine("detail_chat`" + refer + "`" + type + "`" + cid);
            }
            // The router gets the same referrer, including the others default.
            ChatRouter.onChatEntered(refer, getPresenter().getTargetTypeValue(), getPresenter().getTargetId());
            this.argumentsHandled = true;
        }
    }

    @Override
    public void onStart() {
        // These lifecycle methods reach the presenter before the superclass runs.
        getPresenter().onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        getPresenter().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    public void onDetach() {
        getPresenter().onDetach();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getPresenter().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void lockBackKey() {
        this.backKeyLocked = true;
        super.lockBackKey();
    }

    @Override
    public boolean goBack() {
        // While locked, the presenter still handles the back press, but its answer is ignored and
        // false is returned.
        if (this.backKeyLocked) {
            getPresenter().onBackPressed();
            return false;
        }
        return getPresenter().onBackPressed();
    }

    @Override
    public void onOpenChatSetting() {
        // Group targets need a group id above zero and open group info through a message. Single
        // and official targets need user info and open the friend detail fragment. Public accounts
        // open nothing.
        ChatConstants.ChatType chatType = getPresenter().getTargetType();
        if (chatType == ChatConstants.ChatType.GroupChat) {
            BaseGroupInfo groupInfo = getPresenter().getTargetGroupInfo();
            if (groupInfo != null && groupInfo.groupId > 0) {
                StatisticsTracker.getInstance().addStat("detail_chatsetting", "imltxqy_all", "ql");
                Bundle b = new Bundle();
                b.putParcelable("baseGroupInfo", groupInfo);
                sendMessage("im_group_start_group_info", b);
            }
        } else if (chatType == ChatConstants.ChatType.SingleChat || chatType == ChatConstants.ChatType.OfficialChat) {
            BaseUserInfo userInfo = getPresenter().getTargetUserInfo();
            if (userInfo != null) {
                StatisticsTracker.getInstance().addStat("detail_chatsetting", "imltxqy_all", "sl");
                Bundle b2 = new Bundle();
                b2.putParcelable("base_info", userInfo);
                startFragment(ChatFriendDetailFragment.class, b2);
            }
        }
        // Whatever the target type, if the hint was dismissed, opening settings sends an
        // announcement-removal message with the target id as group_id and resets the hint.
        if (getPresenter().hintView != null && getPresenter().hintView.dismissed) {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", getPresenter().getTargetId());
            sendMessageSync("im_group_announcement_remove", bundle);
            getPresenter().hintView.reset();
        }
    }

    /**
     * Receives conversation events from the presenter and acts on the enclosing fragment and its
     * current presenter.
     */
    public class ViewsCallback implements ChatView.ConversationListener {
        /**
         * Public so holders of this callback can reach the enclosing fragment.
         */
        public final ChatFragment fragment = ChatFragment.this;
        ViewsCallback() {
        }

        @Override
        public void onFetchConversationInfo(String draftContent) {
            // The string passed in becomes the header title; the icon depends on target type and
            // is left unchanged for public accounts.
            ChatFragment.this.setHeaderTitle(draftContent);
            ChatConstants.ChatType chatType = ChatFragment.this.getPresenter().getTargetType();
            if (chatType == ChatConstants.ChatType.GroupChat) {
                ChatFragment.this.setHeaderIcon(R.drawable.im_chat_header_group);
            } else if (chatType == ChatConstants.ChatType.SingleChat || chatType == ChatConstants.ChatType.OfficialChat) {
                ChatFragment.this.setHeaderIcon(R.drawable.im_chat_header_user);
            }
        }

        @Override
        public void onInitialLoadFinish(List<MessageInfo> msgList, int totalUnread) {
            boolean tooManyMessages;
            boolean rateExceeded = false;
            // Nothing happens when there is no unread message or the fragment is no longer added.
            if (totalUnread <= 0 || !ChatFragment.this.isAdded() || ChatFragment.this.getPresenter() == null) {
                return;
            }
            ChatConstants.ChatType chatType = ChatFragment.this.getPresenter().getTargetType();
            long targetId = ChatFragment.this.getPresenter().getTargetId();
            // Conversations the DisturbBlockManager reports as blocked never get the hint.
            if (!DisturbBlockManager.getInstance(ChatFragment.this.application).isBlocked(chatType, targetId)) {
                // More than 50 unread messages is enough on its own; otherwise the loaded messages
                // are scanned.
                if (totalUnread > 50) {
                    tooManyMessages = true;
                } else {
                    tooManyMessages = false;
                    int notOwnerCount = 0;
                    long latestNotOwnerTime = 0;
                    int size = msgList.size();
                    // Only messages in state 1024 count. The first one in list order sets the
                    // reference time. The flag is raised at the 12th or later match whose
                    // timestamp minus that reference is below 60000. Example: 12 matches all
                    // inside that window set it at the 12th. A match outside the window still
                    // raises the count but is not checked.
                    for (int i = 0; i < size; i++) {
                        MessageInfo msg = msgList.get(i);
                        if (msg.getMessageState() == 1024) {
                            notOwnerCount++;
                            if (latestNotOwnerTime == 0) {
                                latestNotOwnerTime = msg.getTimestamp();
                            }
                            if (msg.getTimestamp() - latestNotOwnerTime < 60000) {
                                if (notOwnerCount > 11) {
                                    tooManyMessages = true;
                                    break;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                }
                if (tooManyMessages) {
                    Context applicationContext = ChatFragment.this.application;
                    int chatTypeValue = chatType.value;
                    // The last-shown time is one value shared by every conversation, while the
                    // show count is per conversation under chatTypeValue#targetId; for example,
                    // value v and target 42 gives key v#42.
                    SharedPreferences prefs = applicationContext.getSharedPreferences("pref_anti_msg_too_much", Context.MODE_PRIVATE);
                    long lastRateTime = prefs.getLong("key_anti_msg_too_much_last_show_time", 0L);
                    boolean intervalPassed;
                    // A stored time of 0 means the hint has never been shown, so the interval
                    // check passes at once.
                    if (lastRateTime != 0) {
                        long currTime = System.currentTimeMillis();
                        intervalPassed = currTime - lastRateTime > 889032704;
                    } else {
                        intervalPassed = true;
                    }
                    if (intervalPassed) {
                        String key = chatTypeValue + "#" + targetId;
                        int count = prefs.getInt(key, 0);
                        // Each conversation can pass at most 3 times. The time and the raised
                        // count are written together with commit, which saves before returning.
                        if (count < 3) {
                            rateExceeded = true;
                            prefs.edit().putLong("key_anti_msg_too_much_last_show_time", System.currentTimeMillis()).putInt(key, count + 1).commit();
                        }
                    }
                    // rateExceeded here only means a show was allowed and recorded above. The hint
                    // is then drawn only if none is present and it was not dismissed, even though
                    // time and count are already stored.
                    if (rateExceeded) {
                        ChatHintView hintView = ChatFragment.this.getPresenter().hintView;
                        ChatHintClickListener clickListener = new ChatHintClickListener(ChatFragment.this, hintView);
                        if (!hintView.hasHint && !hintView.dismissed) {
                            // The hint layout is inflated before its child views are touched.
                            hintView.ensureInflated();
                            // The text replaces the image.
                            hintView.imageView.setVisibility(View.GONE);
                            hintView.imageView.setOnClickListener(null);
                            hintView.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_hint_icon_of_too_much, 0, 0, 0);
                            hintView.textView.setText(R.string.chat_anti_msg_too_much_hint);
                            hintView.textView.setVisibility(View.VISIBLE);
                            // Taps on the text go to a ChatHintClickListener built for this
                            // fragment and this hint view.
                            hintView.textView.setOnClickListener(clickListener);
                            // 8 dp of vertical padding, converted to pixels for the text view's
                            // display.
                            int padding = KeyboardUtil.dpToPx(hintView.textView.getContext(), 8.0f);
                            hintView.textView.setPadding(0, padding, 0, padding);
                            hintView.textView.setSingleLine(true);
                            hintView.textView.setMaxLines(1);
                            hintView.textView.setTextSize(13.0f);
                            hintView.hasAction = true;
                        }
                    }
                }
            }
        }

        @Override
        public void onPrepareResendMsg(ChatMessage msg, Callback<Boolean> excuteResendMsg) {
            // Both buttons receive the resend callback; which result each reports depends on
            // CancelCallback and ResendConfirmCallback.
            new CustomDialog.Builder(ChatFragment.this.getActivity()).setPlainStyle().setTitle(ChatFragment.this.getString(R.string.im_resend_dialog_title)).setCancelable(true).twoButtons().setNegativeText(ChatFragment.this.getString(R.string.im_resend_dialog_cancel)).setPositiveText(ChatFragment.this.getString(R.string.im_resend_dialog_resend)).setNegativeListener(new CancelCallback(this, excuteResendMsg)).setPositiveListener(new ResendConfirmCallback(this, excuteResendMsg)).create().show();
        }

        @Override
        public void onReqResendMsg(ChatMessage msg) {
            // Logs the same fixed line for any message; the message itself is not read.
            StatisticsTracker.getInstance().addStatLine("btn_imresend`imltxqy_all``");
        }

        @Override
        public void onReqServerAction(Object params) {
        }

        @Override
        public void onReqDeleteChatMessage(ChatMessage msg) {
        }

        @Override
        public void onReqSaveChatDraft(String draft) {
        }

        @Override
        public void onReqSendTextMsg(ChatMessage msg) {
            StringBuilder sb;
            BaseGroupInfo groupInfo;
            // The last segment depends on emoji detection: fac when emojiHelper finds an emoji in
            // the content, txt otherwise. For example, a single chat without emoji logs
            // btn_imsend`ltxqy_u`txt`.
            if (EmojiUtils.containsEmoji(ChatFragment.this.getPresenter().emojiHelper, msg.getContent())) {
                sb = new StringBuilder("btn_imsend`");
                switch (ChatFragment.this.getPresenter().getTargetType()) {
                    case GroupChat:
                        // For groups, isGroup false gives ltxqy_g and true gives ltxqy_sg. Without
                        // group info, or for a type not listed, no target segment is added.
                        groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                        if (groupInfo != null) {
                            if (!groupInfo.isGroup()) {
                                sb.append("ltxqy_g`");
                                break;
                            } else {
                                sb.append("ltxqy_sg`");
                                break;
                            }
                        }
                        break;
                    case SingleChat:
                        sb.append("ltxqy_u`");
                        break;
                    case OfficialChat:
                        sb.append("ltxqy_su`");
                        break;
                    case PublicAccount:
                        sb.append("ltxqy_gzh`");
                        break;
                }
                sb.append("fac").append("`");
                StatisticsTracker.getInstance().addStatLine(sb.toString());
                return;
            }
            sb = new StringBuilder("btn_imsend`");
            switch (ChatFragment.this.getPresenter().getTargetType()) {
                case GroupChat:
                    groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                    if (groupInfo != null) {
                        if (!groupInfo.isGroup()) {
                            sb.append("ltxqy_g`");
                            break;
                        } else {
                            sb.append("ltxqy_sg`");
                            break;
                        }
                    }
                    break;
                case SingleChat:
                    sb.append("ltxqy_u`");
                    break;
                case OfficialChat:
                    sb.append("ltxqy_su`");
                    break;
                case PublicAccount:
                    sb.append("ltxqy_gzh`");
                    break;
            }
            sb.append("txt").append("`");
            StatisticsTracker.getInstance().addStatLine(sb.toString());
        }

        @Override
        public void onReqSendRichTextMsg(String stringMsg) {
            StringBuilder sb;
            BaseGroupInfo groupInfo;
            // Same line format as onReqSendTextMsg, but the emoji check runs on the raw string
            // passed in.
            if (EmojiUtils.containsEmoji(ChatFragment.this.getPresenter().emojiHelper, stringMsg)) {
                sb = new StringBuilder("btn_imsend`");
                switch (ChatFragment.this.getPresenter().getTargetType()) {
                    case GroupChat:
                        groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                        if (groupInfo != null) {
                            if (!groupInfo.isGroup()) {
                                sb.append("ltxqy_g`");
                                break;
                            } else {
                                sb.append("ltxqy_sg`");
                                break;
                            }
                        }
                        break;
                    case SingleChat:
                        sb.append("ltxqy_u`");
                        break;
                    case OfficialChat:
                        sb.append("ltxqy_su`");
                        break;
                    case PublicAccount:
                        sb.append("ltxqy_gzh`");
                        break;
                }
                sb.append("fac").append("`");
                StatisticsTracker.getInstance().addStatLine(sb.toString());
                return;
            }
            sb = new StringBuilder("btn_imsend`");
            switch (ChatFragment.this.getPresenter().getTargetType()) {
                case GroupChat:
                    groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                    if (groupInfo != null) {
                        if (!groupInfo.isGroup()) {
                            sb.append("ltxqy_g`");
                            break;
                        } else {
                            sb.append("ltxqy_sg`");
                            break;
                        }
                    }
                    break;
                case SingleChat:
                    sb.append("ltxqy_u`");
                    break;
                case OfficialChat:
                    sb.append("ltxqy_su`");
                    break;
                case PublicAccount:
                    sb.append("ltxqy_gzh`");
                    break;
            }
            sb.append("txt").append("`");
            StatisticsTracker.getInstance().addStatLine(sb.toString());
        }

        @Override
        public void onReqSendVoiceMsg(String filePath, int seconds) {
            StringBuilder sb = new StringBuilder("btn_imsend`");
            switch (ChatFragment.this.getPresenter().getTargetType()) {
                case GroupChat:
                    BaseGroupInfo groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                    if (groupInfo != null) {
                        if (!groupInfo.isGroup()) {
                            sb.append("ltxqy_g`");
                            break;
                        } else {
                            sb.append("ltxqy_sg`");
                            break;
                        }
                    }
                    break;
                case SingleChat:
                    sb.append("ltxqy_u`");
                    break;
                case OfficialChat:
                    sb.append("ltxqy_su`");
                    break;
                case PublicAccount:
                    sb.append("ltxqy_gzh`");
                    break;
            }
            sb.append("wav").append("`");
            // The duration is appended only when positive. A 7 second voice message in a public
            // account logs btn_imsend`ltxqy_gzh`wav`7, while 0 seconds ends at wav`.
            if (seconds > 0) {
                sb.append(seconds);
            }
            StatisticsTracker.getInstance().addStatLine(sb.toString());
        }

        @Override
        public void onReqSendImageMsg(String filePath) {
            StringBuilder sb = new StringBuilder("btn_imsend`");
            switch (ChatFragment.this.getPresenter().getTargetType()) {
                case GroupChat:
                    BaseGroupInfo groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                    if (groupInfo != null) {
                        if (!groupInfo.isGroup()) {
                            sb.append("ltxqy_g`");
                            break;
                        } else {
                            sb.append("ltxqy_sg`");
                            break;
                        }
                    }
                    break;
                case SingleChat:
                    sb.append("ltxqy_u`");
                    break;
                case OfficialChat:
                    sb.append("ltxqy_su`");
                    break;
                case PublicAccount:
                    sb.append("ltxqy_gzh`");
                    break;
            }
            // Image sends always end in pic`, with no size or path logged.
            sb.append("pic").append("`");
            StatisticsTracker.getInstance().addStatLine(sb.toString());
        }

        @Override
        public void onReqShowTargetDetail(ChatMessage srcMsg) {
            ChatConstants.ChatType chatType = ChatFragment.this.getPresenter().getTargetType();
            if (chatType == ChatConstants.ChatType.GroupChat) {
                BaseGroupInfo groupInfo = ChatFragment.this.getPresenter().getTargetGroupInfo();
                if (groupInfo != null) {
                    // When isGroup is true, the member info page opens with the sender's uid; the
                    // message tag is passed only if it is a GroupMemberInfo, otherwise null.
                    if (groupInfo.isGroup()) {
                        GroupMemberInfo groupMemberInfo = srcMsg.getTag() instanceof GroupMemberInfo ? (GroupMemberInfo) srcMsg.getTag() : null;
                        StatisticsTracker.getInstance().addStat("pg_imgrpcard", "imltxqy_all");
                        Bundle memberArgs = new Bundle();
                        memberArgs.putLong("groupId", groupInfo.groupId);
                        memberArgs.putLong("ucid", srcMsg.getUid());
                        memberArgs.putParcelable("groupMemberInfo", groupMemberInfo);
                        ChatFragment.this.startFragment(GroupMemberInfoFragment.class, memberArgs);
                        return;
                    }
                    // Other groups log a card statistic tagged jtq for army groups and ghq
                    // otherwise, then a my-card or card line depending on whether the sender is
                    // the current account.
                    StatisticsTracker.getInstance().addStat("pg_guildcard", "imltxqy_all", groupInfo.isArmyGroup() ? "jtq" : "ghq");
                    long uid = srcMsg.getUid();
                    AccountManager.getInstance().getCurrentAccount();
                    if (uid == AccountUtil.getUcid()) {
                        StatisticsTracker.getInstance().addStat("pg_myguildcard", "imltxqy_all", groupInfo.isArmyGroup() ? "jtq" : "ghq");
                    } else {
                        StatisticsTracker.getInstance().addStat("pg_guildcard", "imltxqy_all", groupInfo.isArmyGroup() ? "jtq" : "ghq");
                    }
                    // The guild member card opens only when the message tag holds a
                    // GroupMemberInfo; otherwise only statistics are logged.
                    if (srcMsg.getTag() instanceof GroupMemberInfo) {
                        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) srcMsg.getTag();
                        ChatFragment.this.showGuildMemberCard(srcMsg.getUid(), groupInfo.groupId, groupInfo.groupType, groupMemberInfo2);
                    }
                }
            } else if (chatType == ChatConstants.ChatType.SingleChat || chatType == ChatConstants.ChatType.OfficialChat) {
                // Single and official chats open the sender's home page, then log a my-home or
                // other-home statistic by comparing the sender with the current ucid.
                FriendNavigator.openUserHome(srcMsg.getUid(), 4, null, null);
                long uid = srcMsg.getUid();
                AccountManager.getInstance().getCurrentAccount();
                if (uid == AccountUtil.getUcid()) {
                    StatisticsTracker.getInstance().addStat("detail_myhome", "wdzy_all_im_slxq");
                } else {
                    // The cast relies on getPresenter returning a ChatPresenter, which holds
                    // unless a subclass overrides it.
                    StatisticsTracker.getInstance().addStat("detail_homepage", "tdzy_all_im_slxq", String.valueOf(srcMsg.getUid()), ((ChatPresenter) ChatFragment.this.getPresenter()).atMsgHandler.getStatExtra());
                }
            } else if (chatType == ChatConstants.ChatType.PublicAccount) {
                // In public accounts, a message sent by the owner opens the user's home; any other
                // opens the account info page for the message's target id.
                if (srcMsg.isOwner()) {
                    FriendNavigator.openUserHome(srcMsg.getUid(), 4, null, null);
                    return;
                }
                StatisticsTracker.getInstance().addStat("pg_publicidx", "imltxqy_all", String.valueOf(srcMsg.getTargetId()));
                Bundle args = new Bundle();
                args.putLong("key_public_account_id", srcMsg.getTargetId());
                args.putString("extra_args_stat_refer", "extra_args_stat_refer_from_chat_fragment");
                ChatFragment.this.startFragment(GamePublicAccountInfoFragment.class, args);
            }
        }

        @Override
        public void onReqOpenInnerPage(String innerUrl) {
            // Links the in-app router does not handle fall back to AppUtils.openUrl.
            if (!UrlRouter.handleUrl(innerUrl, null)) {
                AppUtils.openUrl(innerUrl);
            }
        }

        @Override
        public void onInnerNumberClicked(final String number) {
            Activity activity = ChatFragment.this.getActivity();
            // The dialog is titled with the number and lists the chat_actions_for_number entries;
            // NumberActionListener handles the chosen one.
            NumberActionListener actionListener = new NumberActionListener(this, number);
            ListDialogs.showListDialog(activity, number, activity.getResources().getTextArray(R.array.chat_actions_for_number), null, null, actionListener);
        }

        @Override
        public void onReqShowImageDetail(RichImageInfo.ImageInfo richImageInfo) {
            // The gallery opens first, whatever happens below, with the URL and extra info wrapped
            // in a SerializableUrl.
            SerializableUrl imgUrl = new SerializableUrl();
            imgUrl.url = richImageInfo.url;
            imgUrl.extraInfo = richImageInfo.extraInfo;
            Bundle extras = new Bundle();
            extras.putSerializable("args_url", imgUrl);
            ChatFragment.this.startFragmentWithFlag(GalleryFragment.class, extras, false, 268435456);
            // Read in multi-process mode, so a value written by another process is picked up; it
            // defaults to off.
            boolean isSaveMode = ChatFragment.this.application.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).getBoolean("pref_receive_im_save_flow", false);
            // In flow-saving mode the original image is only fetched on wifi or when no network is reported
            if (isSaveMode && NetworkUtil.isNetworkAvailable(ChatFragment.this.application)
                    && !NetworkUtil.getNetworkType(ChatFragment.this.application).equals("wifi")) {
                return;
            }
            // Otherwise a request for this conversation with action type 3 is queued, carrying a
            // task built from the image URL and a gallery callback for this fragment.
            int targetTypeValue = ChatFragment.this.getPresenter().getTargetTypeValue();
            long targetId = ChatFragment.this.getPresenter().getTargetId();
            GalleryImageCallback imageCallback = new GalleryImageCallback(ChatFragment.this);
            ChatDataHub.Factory factory = null;
            ChatDataHub dataHub = factory.getInstance();
            SendCallbackTask task = new SendCallbackTask(imgUrl.url, imageCallback);
            ChatDataHub.prepare();
            dataHub.requestQueue.submit(3, MessageRequestBuilder.create().setTargetType(targetTypeValue).setTargetId(targetId).putExtra(MessageRequestBuilder.KEY_ACTION_TYPE, Integer.valueOf(3)).setRetryTimes(-1).setTimeout(1000).setCallback(task));
        }

        @Override
        public void onVoiceMessageRead(ChatMessage msg) {
        }

        @Override
        public void onBottomEditBarSwitchMode(boolean isRich) {
            // Leaving rich mode hides the input menu if one exists; entering rich mode leaves it
            // as it is.
            if (!isRich && ChatFragment.this.getPresenter().inputMenu != null) {
                ChatFragment.this.getPresenter().inputMenu.hide();
            }
        }

        @Override
        public void onListItemContentClick() {
            // Tapping message content hides the input menu when one exists.
            if (ChatFragment.this.getPresenter().inputMenu != null) {
                ChatFragment.this.getPresenter().inputMenu.hide();
            }
        }
    }
}
