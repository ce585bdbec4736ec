/*
 * Shows the current user's IM conversations in a pull-to-refresh list and opens the matching
 * window when one is tapped. The constructor initialises the chat controller, refreshes the
 * account, reads the current uid and subscribes to "im_state_changed". Both onShown and a state-0
 * notification call loadConversations, which builds a fresh data source and hooks it to one reused
 * adapter. Conversations are passed through NonPublicAccountConversationFilter, whose predicate is
 * true for conversations that are not public-account ones. onClose undoes everything the view
 * registers: the adapter, the data observer and the notification subscription.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ConversationListView extends RelativeLayout implements AdapterView.OnItemClickListener, INotify {

    private Context context;
    private ListView listView;
    private DataSource dataSource;
    private ConversationAdapter conversationAdapter;
    /**
     * Passed on to ContentWindowManager with every window this view pushes.
     */
    private int entryId;

    /**
     * Read once at construction and handed to the adapter when it is first created.
     */
    private long currentUid;

    private BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();

    public ConversationListView(Context context, int entryId, WindowContext windowContext) {
        super(context);
        this.context = context;
        this.entryId = entryId;
        ChatController.getInstance(application).init();
        AccountManager.getInstance().refresh();
        currentUid = AccountUtil.getCurrentUid();
        // A non-positive uid only logs a warning, and construction continues with that value.
        if (currentUid <= 0L) {
            Logger.warn("Invalid current uid: %d, IMCore may fail in this request", currentUid);
        }

        PtrFrameLayout view = (PtrFrameLayout) LayoutInflater.from(context).inflate(R.layout.im_conversation_list, null);
        view.setKeepHeaderWhenRefresh(false);
        view.setBackgroundColor(context.getResources().getColor(R.color.common_ui_white));
        // An alpha of 242 out of 255 leaves the background about 95% opaque.
        view.getBackground().setAlpha(242);
        listView = (ListView) view.findViewById(R.id.conversation_list_view);
        listView.setOnItemClickListener(this);
        addView(view);
        // This stays registered until onClose unregisters it.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_state_changed", this);
    }

    @Override
    public final void onNotify(Notification notification) {
        // State 1 detaches the adapter and state 0 reloads; any other state, or a null bundle, is
        // ignored. A bundle without "state" reads as 0 through getInt, so it triggers a reload.
        if (notification.mId.equals("im_state_changed")) {
            if (notification.mBundleData != null) {
                int state = notification.mBundleData.getInt("state");
                if (state == 1) {
                    if (listView != null) {
                        listView.setAdapter(null);
                    }
                } else if (state == 0) {
                    loadConversations();
                }
            }
        }
    }

    public final void onShown() {
        loadConversations();
    }

    private void loadConversations() {

        // A new source is built on every load, while the adapter below is reused.
        DataSource dataSource = DataSourceFactory.create(ChatController.getInstance(context).imCore.conversationManager, new NonPublicAccountConversationFilter(this));
        // Only the first load creates the adapter; later loads just swap its data source.
        if (conversationAdapter == null) {
            conversationAdapter = new ConversationAdapter(getContext(), dataSource, currentUid, R.layout.conv_item);
        } else {
            conversationAdapter.setConversations(dataSource);
        }
        conversationAdapter.editable = false;
        conversationAdapter.selectable = false;
        listView.setAdapter(conversationAdapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
        // Kept so onClose can detach its observer. Conversations stored later (pulled on IM's
        // worker thread) reach the adapter on the main thread.
        if (this.dataSource != null) {
            // Clearing the previous source's observer means only the newest source can push
            // updates into the adapter.
            this.dataSource.setObserver(null);
        }
        dataSource.setObserver(new DataObserver() {
            @Override
            public void onDataChanged(final DataSource source) {
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Holds the source's monitor while the adapter takes the data, so code
                        // that also synchronises on the source waits.
                        synchronized (source) {
                            conversationAdapter.setConversations(source);
                        }
                    }
                });
            }
        });
        this.dataSource = dataSource;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition resolves the raw position against the list's own adapter.
        final ConversationInfo info = (ConversationInfo) parent.getItemAtPosition(position);
        final long targetId = info.getTargetId();
        final ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(info.getBizType());
        // Only group and single chats open a ChatWindow. Among all other types, only Assembler is
        // handled, and the rest do nothing on tap.
        if (!(info.getBizType() == ChatConstants.ChatType.GroupChat.value || info.getBizType() == ChatConstants.ChatType.SingleChat.value)) {
            if (info.getBizType() == ChatConstants.ChatType.Assembler.value) {
                // The target id is narrowed to an int to serve as the assembler id.
                int assemblerId = (int) targetId;
                Bundle bundle = new Bundle();
                bundle.putInt("assembler_id", assemblerId);

                String refer = null;
                // Only assembler 1 gets a refer value and a tracking event; for any other
                // assembler, refer stays null.
                if (assemblerId == 1) {
                    refer = "xgj_lt-wgzrxx";
                    StatisticsTracker.getInstance().track("pg_unfollowmsg", "xgj_lt-xxlb");
                }
                bundle.putString("refer", refer);
                bundle.putString("title", info.getMessageTitle());
                ContentWindowManager.getInstance().pushWindowWithBundle(this.context, entryId, ConversationListWindow.class, bundle);
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_args_target_type", chatType);
            bundle.putLong("extra_args_target_id", targetId);
            bundle.putString("changed_icon_url", info.getIconUrl());

            // The refer is a prefix plus the target id. For a single chat with target 42 this
            // gives "imxx_hh`sl`42", and for a group chat the prefix uses "ql".
            switch (chatType) {
                case GroupChat:
                    bundle.putString("extra_args_stat_refer", "imxx_hh`ql`" + targetId);
                    break;
                case OfficialChat:
                case SingleChat:
                    bundle.putString("extra_args_stat_refer", "imxx_hh`sl`" + targetId);
                    break;
                default:
                    break;
            }

            if (info.getBizType() == ChatConstants.ChatType.GroupChat.value) {
                StatisticsTracker.getInstance().track("detail_chat", "xgj_lt-xxlb", "ql", String.valueOf(targetId));
            } else if (info.getBizType() == ChatConstants.ChatType.SingleChat.value) {
                // For a single chat, the tracking label depends on a synchronous follow check:
                // "msr" when the user is not followed, "sl" when they are.
                if (isNonFollowUser(targetId)) {
                    StatisticsTracker.getInstance().track("detail_chat", "xgj_lt-xxlb", "msr", String.valueOf(targetId));
                } else {
                    StatisticsTracker.getInstance().track("detail_chat", "xgj_lt-xxlb", "sl", String.valueOf(targetId));
                }
            }
            ChatRouter.recordEnterChat("xgj_lt-xxlb", chatType.value, targetId);

            ContentWindowManager.getInstance().pushWindowWithBundle(this.context, entryId, ChatWindow.class, bundle);
        }
    }

    public final boolean isNonFollowUser(long ucid) {
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", ucid);
        // The result defaults to false when the reply lacks "result", so an unanswered check
        // counts as a non-followed user.
        return !FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_check_follow", bundle)
                .getBoolean("result", false);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void onClose() {

        if (listView != null) {
            listView.setAdapter(null);
        }

        if (dataSource != null) {
            dataSource.setObserver((DataObserver) null);
        }
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_state_changed", this);
    }
}
