/*
 * Shows the conversations of the chat controller's store in a ListView. It follows that store
 * through a listener that onResume attaches and onDestroy detaches. Every change notification
 * rebuilds the whole list from the store, and a tap opens ChatFragment for the tapped
 * conversation. onCreateView must run before onResume, because reload uses the adapter created
 * there.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConstants;
import unnamed.ConversationAdapter;
import unnamed.ConversationListRefreshHandler;
import unnamed.ConversationStore;

/**
 * The "messages" tab of the IM home: the user's conversations, newest first, each with its last
 * message, time and count of unread messages. The list follows the conversation store; a tap
 * opens the chat, a pull asks the IM server for new messages.
 */
public class ConversationListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener,
        ConversationStore.ConversationChangeListener {

    private ListView listView;
    private ConversationAdapter adapter;
    /**
     * The store this fragment is registered with. onResume swaps it whenever the controller holds
     * a different one, and onDestroy unregisters it.
     */
    private ConversationStore store;
    /**
     * Reloads are posted through this handler so that the adapter is only touched on the main
     * thread, whatever thread the store calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ListView getListView(ConversationListFragment fragment) {
        return fragment.listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built once and kept in rootView. A later onCreateView reuses them, keeping
        // the same adapter and click listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_conversation_list, container, false);
            listView = (ListView) rootView.findViewById(R.id.conversation_list_view);
            listView.setEmptyView(rootView.findViewById(android.R.id.empty));
            listView.setOnItemClickListener(this);
            adapter = new ConversationAdapter(inflater.getContext(), null, 0, R.layout.im_conversation_item);
            listView.setAdapter(adapter);
            View ptr = rootView.findViewById(R.id.conversation_list_ptr);
            // The refresh handler is set only when that view is a PtrFrameLayout; otherwise the
            // list has no pull-to-refresh.
            if (ptr instanceof PtrFrameLayout) {
                ((PtrFrameLayout) ptr).setPtrHandler(new ConversationListRefreshHandler(this));
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatController controller = ChatController.getInstance(getActivity());
        controller.ensureInitialized();
        // Compared by reference: the listener moves from the old store to the new one, so this
        // fragment never listens to two stores at once. A null store leaves it unregistered, and
        // reload then shows an empty list.
        if (store != controller.conversationStore) {
            if (store != null) {
                store.removeListener(this);
            }
            store = controller.conversationStore;
            if (store != null) {
                store.addListener(this);
            }
        }
        // reload runs on every resume, whether or not the store changed.
        reload();
        ChatController.refresh(false, true);
    }

    @Override
    public void onDestroy() {
        if (store != null) {
            store.removeListener(this);
        }
        super.onDestroy();
    }

    void reload() {
        // The adapter always gets a list, an empty one when there is no store.
        adapter.setConversations(store != null ? store.getConversations(0) : new ArrayList<ConversationInfo>());
    }

    @Override
    public void onConversationChanged(ConversationInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The post may run after the fragment is detached; isAdded skips the reload in
                // that case.
                if (isAdded()) {
                    reload();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo info = (ConversationInfo) parent.getItemAtPosition(position);
        // A null item ends the tap without opening anything.
        if (info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The chat is opened with the conversation's type and target id; the refer string is
        // passed on as is.
        bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.fromValue(info.getBizType()));
        bundle.putLong("extra_args_target_id", info.getTargetId());
        bundle.putString("extra_args_stat_refer", "imxx_hh");
        startFragment(ChatFragment.class, bundle);
    }
}
