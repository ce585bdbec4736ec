/*
 * Shows the settings of a single-chat friend: avatar and name, a do-not-disturb toggle, rows that
 * depend on the follow state, and rows to clear and report the chat. onCreateView wires the views
 * once but reloads the user from the arguments on every call. Each call then reads the disturb
 * state synchronously, queries the conversation record asynchronously and checks the follow state.
 * Row listeners are separate classes; the static accessors and the static updateSticky and
 * updateDisturb methods give them the state they need. The registered notifications keep the name
 * and the follow-dependent rows current.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import unnamed.CancelFollowClickListener;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.ClearChatClickListener;
import unnamed.ConversationCallback;
import unnamed.DisturbToggleListener;
import unnamed.FollowHintClickListener;
import unnamed.ImageDisplayHelper;
import unnamed.LoadingDialog;
import unnamed.NameRowClickListener;
import unnamed.ChatReportClickListener;
import unnamed.StatisticsTracker;

/**
 * 好友设置界面
 */
@RegisterNotifications({
        "base_biz_user_remark_changed", // 昵称或备注变更
        "sns_relationship_follow_user_state_change" // 关注/取消关注用户
})
public class ChatFriendDetailFragment extends IMFragmentWrapper {
    private View nameRow = null;
    private ImageView avatarView = null;
    private TextView nameView = null;
    private ToggleButton stickyToggle = null;
    private ToggleButton disturbToggle = null;
    // True only while this class itself calls setChecked on the disturb toggle; listeners read it
    // through isIgnoreToggleEvent.
    boolean ignoreToggleEvent = false;
    private View clearChatRow = null;
    private View reportRow = null;

    private BaseUserInfo userInfo = null;
    // Set through setConversationInfo or by updateSticky. While it is null, updateSticky creates a
    // conversation instead of updating one.
    private ConversationInfo conversationInfo = null;

    // 供界面监听器访问的状态
    public static BaseUserInfo getUserInfo(ChatFriendDetailFragment fragment) {
        return fragment.userInfo;
    }

    // Stores the object and returns it, so a caller can assign and use it in one expression.
    public static ConversationInfo setConversationInfo(ChatFriendDetailFragment fragment, ConversationInfo info) {
        fragment.conversationInfo = info;
        return info;
    }

    public static ToggleButton getStickyToggle(ChatFriendDetailFragment fragment) {
        return fragment.stickyToggle;
    }

    public static boolean isIgnoreToggleEvent(ChatFriendDetailFragment fragment) {
        return fragment.ignoreToggleEvent;
    }

    public static ToggleButton getDisturbToggle(ChatFriendDetailFragment fragment) {
        return fragment.disturbToggle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are wired only on the first pass; the user data below is refreshed
        // on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_chat_friend_detail, null);

            initHeaderBar(R.id.im_header_bar, getString(R.string.im_friend_detail_title));
            nameRow = rootView.findViewById(R.id.im_friend_detail_name_row);
            avatarView = (ImageView) rootView.findViewById(R.id.im_friend_detail_avatar);
            nameView = (TextView) rootView.findViewById(R.id.im_friend_detail_name);
            nameRow.setClickable(true);
            stickyToggle = (ToggleButton) rootView.findViewById(R.id.im_friend_detail_sticky);
            disturbToggle = (ToggleButton) rootView.findViewById(R.id.im_friend_detail_disturb);
            clearChatRow = rootView.findViewById(R.id.im_friend_detail_clear);
            reportRow = rootView.findViewById(R.id.im_friend_detail_report);

            nameRow.setOnClickListener(new NameRowClickListener(this));
            findView(R.id.im_friend_detail_sticky_row).setOnClickListener(new CancelFollowClickListener(this));
            findView(R.id.im_friend_detail_disturb_row).setOnClickListener(new FollowHintClickListener(this));
            disturbToggle.setOnCheckedChangeListener(new DisturbToggleListener(this));
            clearChatRow.setOnClickListener(new ClearChatClickListener(this));
            reportRow.setOnClickListener(new ChatReportClickListener(this));
        }

        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            userInfo = bundle.getParcelable("base_info");
            // Without a base_info parcel the views keep their layout defaults and no checks run.
            if (userInfo != null) {
                ImageDisplayHelper.displayImageDefault(avatarView, userInfo.logoUrl);
                nameView.setText(userInfo.getName());

                // The flag stays true across the synchronous check and the setChecked call, and is
                // cleared right after them.
                ignoreToggleEvent = true;
                Bundle param = new Bundle();
                param.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
                param.putLong("target_id", userInfo.getUcid());
                // A null result Bundle leaves the toggle off; otherwise the result key decides,
                // defaulting to false.
                Bundle resultBundle = sendMessageSync("im_block_disturb_check", param);
                boolean isOn = false;
                if (resultBundle != null) {
                    isOn = resultBundle.getBoolean("result", false);
                }
                disturbToggle.setChecked(isOn);
                ignoreToggleEvent = false;

                // The query runs asynchronously, and the callback is handed this fragment.
                ChatDataHub.Factory.create().queryConversation(ChatConstants.ChatType.SingleChat.value, userInfo.getUcid(), new ConversationCallback(this));

                updateFollowState();
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 更新是否关注该好友的UI显示
     */
    private void updateFollowState() {
        // 更新是否关注好友显示
        long ucid = userInfo.getUcid();
        Bundle params = new Bundle();
        params.putLong("targetUcid", ucid);
        // The check is synchronous, and the three views are shown only when it returns true.
        // Result true makes isFollow false, so !isFollow is true and the sticky row, the divider
        // and the disturb row become VISIBLE; result false hides all three.
        Bundle b = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_check_follow", params);
        boolean isFollowLive = b.getBoolean("result", false);
        boolean isFollow = !isFollowLive;
        findView(R.id.im_friend_detail_sticky_row).setVisibility(!isFollow ? View.VISIBLE : View.GONE);
        findView(R.id.im_friend_detail_divider).setVisibility(!isFollow ? View.VISIBLE : View.GONE);
        findView(R.id.im_friend_detail_disturb_row).setVisibility(!isFollow ? View.VISIBLE : View.GONE);
    }

    // Flag value 4 is set when isSticky is true and cleared when it is false. With no conversation
    // yet, one is created with flag 4 or 0 and kept on the fragment, provided a user is loaded. An
    // existing conversation gets the flag changed and is saved through updateConversation.
    public static void updateSticky(ChatFriendDetailFragment fragment, boolean isSticky) {
        if (fragment.conversationInfo == null) {
            if (fragment.userInfo != null) {
                fragment.conversationInfo = ChatDataHub.Factory.create().createConversation(ChatConstants.ChatType.SingleChat.value, fragment.userInfo.getUcid(), isSticky ? 4 : 0);
            }
        } else {
            if (isSticky) {
                fragment.conversationInfo.addFlag(4);
            } else {
                fragment.conversationInfo.removeFlag(4);
            }
            ChatDataHub.Factory.create().updateConversation(fragment.conversationInfo);
        }
    }

    public static void updateDisturb(final ChatFriendDetailFragment fragment, final boolean isOn) {
        // No request is sent when the fragment is detached or no user has been loaded.
        if (fragment.getActivity() == null || fragment.userInfo == null) {
            return;
        }

        int type;
        if (isOn) {
            type = 2;// ReceiveType.NO_MESSAGE_RECEIVE
        } else {
            type = 1;// ReceiveType.MESSAGE_RECEIVE
        }

        // Copied into a final local so the anonymous listener can read it.
        final int receiveType = type; // 外部变量初始化
        final LoadingDialog spinningDialog = null;
        Bundle param = new Bundle();
        param.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
        param.putLong("target_id", fragment.userInfo.getUcid());
        param.putInt("receive_type", receiveType);
        fragment.sendMessageForResult("im_block_disturb_update", param, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (spinningDialog != null) {
                    spinningDialog.dismissWithAnimation();
                }

                // On success the new receive type is stored on userInfo. The failure branch later
                // uses this stored value to restore the toggle.
                if (bundle.getBoolean("result", false)) {
                    if (fragment.userInfo != null) {
                        fragment.userInfo.receiveType = receiveType;

                        // 公统：点击消息免打扰设置执行统计
                        if (fragment.userInfo.ucid == 826502706L) {
                            StatisticsTracker.getInstance()
                                    .trackRaw("btn_turn" + (isOn ? "on" : "off") + "`imltszy_xxmdr`jytd`");
                        } else if (fragment.userInfo.ucid == 826469356L) {
                            StatisticsTracker.getInstance()
                                    .trackRaw("btn_turn" + (isOn ? "on" : "off") + "`imltszy_xxmdr`jygh`");
                        } else {
                            StatisticsTracker.getInstance()
                                    .trackRaw("btn_turn" + (isOn ? "on" : "off") + "`imltszy_xxmdr`ptyh`");
                        }
                    }
                } else {
                    // On failure the toggle is set back from the stored receive type and is
                    // checked only when that type is 2. For example, a failed switch-on with
                    // stored type 1 unchecks it again. The ignore flag wraps the setChecked call.
                    if (fragment.userInfo != null) {
                        fragment.ignoreToggleEvent = true;
                        fragment.disturbToggle.setChecked(fragment.userInfo.receiveType == 2);
                        fragment.ignoreToggleEvent = false;
                    }
                }
            }
        });
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the user shown here is updated; a notification for another ucid, or one arriving
        // with no user loaded, is ignored.
        if ("base_biz_user_remark_changed".equals(notification.mId)) {
            long ucid = notification.mBundleData.getLong("targetUcid", 0L);
            if (userInfo == null || ucid != userInfo.getUcid()) {
                return;
            }
            String remark = notification.mBundleData.getString("remark");
            String nickName = notification.mBundleData.getString("nick_name");

            // A non-empty remark wins over the nickname; for example, an empty remark with
            // nickname Ann shows Ann.
            String name = !TextUtils.isEmpty(remark) ? remark : nickName;
            userInfo.setName(name);
            nameView.setText(userInfo.getName());
        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            // 关注状态变更后刷新显示
            if (userInfo != null) {
                updateFollowState();
            }
        }
    }


}
