/*
 * Shows the user's groups and opens a group chat on tap. The list is loaded with a
 * request-for-result message whose reply sets the adapter and the state view (loading, error,
 * empty or content). The same load runs on creation, on the three registered notifications and on
 * a static reload call, differing only in whether force_fetch is set. A stopped flag, kept by the
 * lifecycle callbacks, blocks item clicks while the fragment is stopped or its view is destroyed.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

import unnamed.ChatConstants;
import unnamed.GroupListAdapter;
import unnamed.GroupListClickListener;
import unnamed.ImageLoaderFacade;
import unnamed.Logger;

/**
 * Each of these three events triggers the same reload in onNotify.
 */
@RegisterNotifications({"im_group_list_changed"
        , "im_joind_group_success"
        , "im_quit_group_success"})
public class GroupListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, INotify {

    // Created only when null, so the same adapter and its groups survive view recreation.
    GroupListAdapter groupListAdapter;
    private NGStateView stateView;
    // True after onStop or onDestroyView and false again after onStart or onResume; only
    // onItemClick reads it.
    private boolean stopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_group_list, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state view and its retry listener are set up once and then rebound on each view
        // creation.
        if (stateView == null) {
            stateView = (NGStateView) findView(R.id.ng_state_view);
            stateView.setOnRetryListener(new GroupListClickListener(this));
        }
        bindStateView(stateView);
        if (groupListAdapter == null)
            groupListAdapter = new GroupListAdapter(getActivity());
        ListView hisListView = (ListView) findView(R.id.groups_list);
        if (hisListView != null) {
            hisListView.setOnItemClickListener(this);
            // The list scroll listener comes from the image loader, with no other scroll listener
            // wrapped inside it.
            hisListView.setOnScrollListener(ImageLoaderFacade.getInstance().createScrollListener((AbsListView.OnScrollListener) null));
            hisListView.setAdapter(groupListAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load passes firstLoad true, which sends force_fetch false.
        loadGroupList(true);
        Logger.debug("onActivityCreated and initGroupList with cache");
    }

    // Static entry that reloads with firstLoad false, which is the only path that sets force_fetch
    // to true.
    public static void reloadGroupList(GroupListFragment fragment) {
        fragment.loadGroupList(false);
    }

    private void loadGroupList(boolean firstLoad) {
        setViewState(NGStateView.ViewState.LOADING, null, 0);
        Bundle params = new Bundle();
        params.putBoolean("send_broadcast", false);
        // force_fetch is the inverse of firstLoad: true gives false, and false gives true.
        params.putBoolean("force_fetch", !firstLoad);
        sendMessageForResult("im_group_request_load_group_list", params, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                // A reply that arrives after the fragment is detached, or a null bundle, leaves
                // the page in the error state.
                if (!isAdded() || resultData == null) {
                    setViewState(NGStateView.ViewState.ERROR, null, 0);
                    return;
                }

                // The adapter is updated before the state is chosen. A null list gives error, an
                // empty list gives the empty state with its message, and anything else gives
                // content.
                ArrayList groups = resultData.getParcelableArrayList("group_list");
                if (groups != null) {
                    if (groupListAdapter != null) {
                        groupListAdapter.setGroups(groups);
                    }
                    if (groups.isEmpty()) {
                        setViewState(NGStateView.ViewState.EMPTY, context.getString(R.string.im_group_list_empty), 0);
                    } else {
                        setViewState(NGStateView.ViewState.CONTENT, null, 0);
                    }
                } else {
                    setViewState(NGStateView.ViewState.ERROR, null, 0);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification notification) {
        String event = notification.mId;
        if ("im_group_list_changed".equals(event)
                || "im_joind_group_success".equals(event)
                || "im_quit_group_success".equals(event)) {
            // Notification reloads use firstLoad true, so force_fetch is false as on the first
            // load.
            loadGroupList(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfo groupInfo = (GroupInfo) parent.getItemAtPosition(position);
        // Taps are ignored when the item is null or the fragment is stopped.
        if (groupInfo == null || stopped) {
            return;
        }
        Bundle params = new Bundle();
        // The chat is opened as a group chat for this group's id, with "qlb" as the stat referrer.
        params.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
        params.putLong("extra_args_target_id", groupInfo.groupId);
        params.putString("extra_args_stat_refer", "qlb");
        startFragment(ChatFragment.class, params, false, 2);
    }
}
