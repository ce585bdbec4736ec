/*
 * Shows the conversations grouped under one assembler id as a list, once the chat controller is
 * initialized and a login is done or under way. Tapping a row opens its chat, and a long press
 * offers a delete option through a list dialog. The header button clears the list after a confirm
 * dialog; a separate listener reaches the list and adapter through the static accessors. While
 * started, the list is bound to the adapter, the assembler's conversation is marked read with its
 * read time stored in memory and in account preferences, and the store is told the assembler is
 * visible; onStop undoes the binding and the visibility.
 */
package cn.brivovia.im.biz.conversation.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountPreferences;
import unnamed.AccountUtil;
import unnamed.ChatDataHub;
import unnamed.ChatConstants;
import unnamed.ClearConversationsListener;
import unnamed.ConfirmDialog;
import unnamed.ConversationAdapter;
import unnamed.ConversationAssemblerCache;
import unnamed.ConversationList;
import unnamed.ConversationStore;
import unnamed.ListDialogs;
import unnamed.Logger;
import unnamed.StatisticsTracker;

public class AssembledConversationListFragment extends IMFragmentWrapper 
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ListDialogs.ItemCallback,
        ConversationAdapter.Callback {

    private ListView listView;
    private ConversationList conversationGroup;
    private ConversationAdapter conversationAdapter;
    
    /**
     * This stays 0 when the argument is missing; it keys the assembled list, the read-time entries
     * and the visibility flag.
     */
    private int assemblerId = 0;
    /**
     * Source for statistics, passed to the chat screen and to tracking calls; it is "imxx_asbl"
     * when no "refer" argument is given.
     */
    private String referSource;

    public static ConversationList getConversationGroup(AssembledConversationListFragment fragment) {
        return fragment.conversationGroup;
    }

    public static ConversationAdapter getConversationAdapter(AssembledConversationListFragment fragment) {
        return fragment.conversationAdapter;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_assembled_conversation_list, container, false);

            listView = (ListView) findContentView(R.id.ptr_list_view);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);

            setStateView((NGStateView) findContentView(R.id.state_view));
        }
        
        ChatController.getInstance(BrivoViaClientApplication.getInstance()).ensureInitialized();
        
        // Without a login that is done or in progress, no arguments are read and no adapter is
        // set.
        if (ChatController.getInstance(BrivoViaClientApplication.getInstance()).loginState.isLoggedIn()
                || ChatController.getInstance(BrivoViaClientApplication.getInstance()).loginState.isLoggingIn()) {

            AccountManager.getInstance().getIdentity();
            
            // A uid of 0 or less is only logged, and loading continues with it.
            int uid = AccountUtil.getUid();
            if (uid <= 0) {
                Logger.warn("Invalid current uid: %d, IMCore may fail in this request", uid);
            }
            
            // A null argument bundle leaves the header title unset and the id at 0.
            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                assemblerId = bundle.getInt("assembler_id", 0);
                String title = bundle.getString("title");
                setHeaderTitle(R.id.im_header_bar, title == null ? getString(R.string.im_assembled_conversation_title) : title);
                referSource = bundle.getString("refer");
            }
            
            referSource = referSource != null ? referSource : "imxx_asbl";

            setTitleText("清空");
            setSubmitEnabled(false);
            
            // Clear stays disabled unless the assembled list has entries; a null or empty list
            // shows the empty state.
            ConversationList conversations = ChatController.getInstance(appContext).conversationStore.getAssembledList(assemblerId);
            if (conversations == null || conversations.isEmpty()) {
                setViewState(NGStateView.ContentState.EMPTY, appContext.getString(R.string.im_conversation_empty), 0);
            } else {
                setSubmitEnabled(true);
                setViewState(NGStateView.ContentState.CONTENT, null, 0);
            }

            // An empty but non-null list still gets an adapter with its callback set.
            if (conversations != null) {
                ConversationAdapter conversationAdapter = new ConversationAdapter(
                        getActivity(), conversations, uid, R.layout.im_conversation_item);

                conversationGroup = conversations;
                this.conversationAdapter = conversationAdapter;
                this.conversationAdapter.callback = AssembledConversationListFragment.this;
                listView.setAdapter(conversationAdapter);
            }

        } else {
            Logger.warn("Haven't login IM yet! Abort load conversation list");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onRightButtonClick() {
        ConfirmDialog dialog = new ConfirmDialog(getEnvironment().getCurrentActivity(), true);
        dialog.setTitle(getString(R.string.account_tip_title));
        dialog.setMessageHtml(getString(R.string.im_conversation_clear_confirm));
        dialog.setConfirmText(getString(R.string.forum_msg_clear));
        dialog.listener = new ClearConversationsListener(this);
        dialog.showWithOptions(true, false);
    }

    @Override
    public final void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop clears the list's adapter link; this restores it and redraws the rows from the
        // current list.
        if (conversationGroup != null) {
            if (conversationGroup.adapter != conversationAdapter) {
                conversationGroup.adapter = conversationAdapter;
                conversationAdapter.notifyDataSetChanged();
            }
        }

        // Mark this assembler's conversation as read and persist its read time.
        ConversationStore conversationStore = ChatController.getInstance(appContext).conversationStore;

        ConversationAssemblerCache chatStore = conversationStore.assemblerCache;
        ConversationInfo storedInfo = chatStore.conversations.get(assemblerId);
        // The in-memory clear-read time and both preference keys take the conversation's
        // timestamp. For example, timestamp 1000 for assembler 5 writes 1000 under
        // conv_assembler_clear_read_time_5 and conv_assembler_timestamp_5. The unread count then
        // drops to 0 and the store is notified.
        if (storedInfo != null) {
            chatStore.clearReadTimes.put(assemblerId, storedInfo.getTimestamp());
            final SharedPreferences preferences = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            // commit writes synchronously; with no preferences only the in-memory map is updated.
            if (preferences != null) {
                preferences.edit().putLong("conv_assembler_clear_read_time_" + assemblerId, storedInfo.getTimestamp())
                        .putLong("conv_assembler_timestamp_" + assemblerId, storedInfo.getTimestamp())
                        .commit();
            }
            storedInfo.setUnreadCount(0);

            chatStore.notifyConversationChanged(storedInfo);
        }
        
        // This call is paired with the false call in onStop.
        ChatController.getInstance(appContext).conversationStore.setAssemblerVisible(assemblerId, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (conversationGroup != null) {
            conversationGroup.adapter = null;
        }

        ChatController.getInstance(appContext).conversationStore.setAssemblerVisible(assemblerId, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo info = (ConversationInfo) parent.getItemAtPosition(position);
        // The biz type is converted to a chat type and passed with the target id and the refer
        // source as the chat screen's arguments.
        long targetId = info.getTargetId();
        ChatConstants.ChatType bizType = ChatConstants.ChatType.fromBizType(info.getBizType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_args_target_type", bizType);
        bundle.putLong("extra_args_target_id", targetId);
        bundle.putString("extra_args_stat_refer", referSource);
        startFragment(ChatFragment.class, bundle, false, 2);
}

    @Override
    public final void onDataChanged() {
        if (conversationAdapter != null) {
            // A non-empty adapter enables clear and shows the list; an empty one switches to the
            // empty state and leaves the button as it was.
            if (conversationAdapter.getCount() > 0) {
                setSubmitEnabled(true);
                setViewState(NGStateView.ContentState.CONTENT, null, 0);
            } else {
                setViewState(NGStateView.ContentState.EMPTY, null, 0);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo conversation = (ConversationInfo) listView.getItemAtPosition(position);

        String messageTitle = conversation.getMessageTitle();

        // This falls back to the numeric target id when the conversation has no message title.
        String title = TextUtils.isEmpty(messageTitle)? String.valueOf(conversation.getTargetId()) : messageTitle;
        List<CharSequence> optionList = new ArrayList<CharSequence>(2);
        List<Integer> tagList = new ArrayList<Integer>(2);
        
        optionList.add(getString(R.string.im_conversation_delete));
        // 3 is the delete option tag
        tagList.add(3);

        // The row position is passed as the selected object and comes back in onItemSelected.
        ListDialogs.showListDialog(getActivity(), title, optionList, tagList, position, this);
    
        StatisticsTracker.getInstance().track("menu_immsg", referSource);

        // Returning true consumes the long press.
        return true;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int index, int tag, Object selected) {
        // The position is the one stored by onItemLongClick; the row is looked up again, and a
        // null result does nothing.
        int position = (Integer) selected;
        ConversationInfo conversation = (ConversationInfo) listView.getItemAtPosition(position);
        if (conversation != null) {
            switch (tag) {
                // Tag 3 is the only option offered; the delete is followed by a btn_delete
                // tracking event.
                case 3:
                    ((ChatDataHub.Factory) null).getDataHub().deleteConversation(conversation);
                    StatisticsTracker.getInstance().track("btn_delete", referSource);
                    break;

            }
        }
    }
}
