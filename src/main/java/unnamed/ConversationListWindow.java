/*
 * Shows a secondary list of the conversations grouped under one assembler id, and opens a chat
 * window when a group or single chat row is tapped. onCreateAndAttachView must run first, because
 * it inflates the layout and stores the list and title views that onShown later fills from its
 * bundle. onShown builds the adapter from the conversation manager and keeps the refer code in
 * referStat, which each tap then sends with its tracking event. A tap builds a bundle with the
 * target type, target id, icon and a refer string, records statistics and pushes ChatWindow onto
 * the content window stack.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * 二级会话页面
 */
public class ConversationListWindow extends ImBaseWindow implements AdapterView.OnItemClickListener {

    public ConversationListWindow(WindowContext context, Integer windowId) {
        super(context, windowId);
    }

    private ListView listView;
    private TextView titleText;
    /**
     * Refer code taken from the shown bundle, with a fixed default when it is absent; every
     * tracking event fired from a tap reuses it.
     */
    private String referStat;

    @Override
    public void onCreateAndAttachView(FrameLayout parent) {
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.fw_window_im_conversation_list, parent, true);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.title_bar_title);

        listView = (ListView) rootView.findViewById(R.id.lv_conversation_list);
        listView.setDivider(context.getResources().getDrawable(R.drawable.discover_item_divider));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        // The ListView shows the empty view while it has no adapter or no rows. That covers a null
        // bundle and an assembler id with no conversation list in onShown.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        super.onCreateAndAttachView(parent);
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle args) {
        if (null != args) {
            String title = args.getString("title");
            String defaultTitle = TextUtils.isEmpty(title) ? "会话二级列表" : title;
            titleText.setText(defaultTitle);

            // A missing key yields 0, which is passed to the lookup unchanged.
            int assemblerId = args.getInt("assembler_id", 0);
            referStat = args.getString("refer");
            if (null == referStat) {
                referStat = "xgj_lt-imxx_asbl";
            }

            ConversationList conversationList = ChatController.getInstance(context).conversationManager
                    .getConversationListByAssemblerId(assemblerId);
            if (null != conversationList) {
                // The account is refreshed before the user id is read, so the adapter receives the
                // current id.
                AccountManager.getAccount().refresh();
                long accountId = AccountUtil.getUserId();

                ConversationAdapter conversationAdapter = new ConversationAdapter(getContext(),
                        conversationList,
                        accountId,
                        R.layout.listview_item_im_conversation);
                conversationAdapter.showAvatar = false;
                conversationAdapter.showTime = false;
                listView.setAdapter(conversationAdapter);
            }

        }
        return super.onShown(window, args);
    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only group and single chat rows go on; a row of any other biz type is ignored without
        // opening anything.
        ConversationInfo conversationInfo = (ConversationInfo) parent.getItemAtPosition(position);
        long targetId = conversationInfo.getTargetId();
        ChatConstants.ChatType targetType = ChatConstants.ChatType.fromBizType(conversationInfo.getBizType());
        if (conversationInfo.getBizType() == ChatConstants.ChatType.GroupChat.value
                || conversationInfo.getBizType() == ChatConstants.ChatType.SingleChat.value) {

            Bundle b = new Bundle();
            b.putSerializable("extra_args_target_type", targetType);
            b.putLong("extra_args_target_id", targetId);
            b.putString("changed_icon_url", conversationInfo.getIconUrl());
            switch (targetType) {
                case GroupChat:
                    // For target id 123 this stores imxx_hh`ql`123; single chats use sl in the
                    // middle instead.
                    b.putString("extra_args_stat_refer", "imxx_hh`ql`" + targetId);
                    break;
                case SingleChat:
                case OfficialChat:
                    b.putString("extra_args_stat_refer", "imxx_hh`sl`" + targetId);
                    break;
                default:
                    break;
            }

            // 上报统计
            if (conversationInfo.getBizType() == ChatConstants.ChatType.GroupChat.value) {
                StatisticsTracker.getTracker().trackEvent("detail_chat", referStat, "ql",
                        String.valueOf(targetId));
            } else if (conversationInfo.getBizType() == ChatConstants.ChatType.SingleChat.value) {
                // A single chat counts as msr when the current user does not follow the target,
                // and as sl otherwise.
                if (isNonFollowUserMessage(targetId)) {
                    StatisticsTracker.getTracker().trackEvent("detail_chat", referStat, "msr",
                            String.valueOf(targetId));
                } else {
                    StatisticsTracker.getTracker().trackEvent("detail_chat", referStat, "sl",
                            String.valueOf(targetId));
                }
            }
            ChatRouter.uploadStat("xgj_lt-xxlb", targetType.value, targetId);
            ContentWindowManager.getInstance()
                    .pushWindowWithBundle(context, windowIndex, ChatWindow.class, b);
        }
    }

    public boolean isNonFollowUserMessage(long targetUcid) {
        Bundle args = new Bundle();
        args.putLong("targetUcid", targetUcid);
        // Sends a synchronous message through the framework environment, so the tapping thread
        // waits for the reply. A response without a result entry counts as not followed and
        // returns true.
        Bundle response = FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("sns_relationship_check_follow", args);
        return !response.getBoolean("result", false);
    }
}
