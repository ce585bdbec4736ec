/*
 * Shows the user's friends sorted under letter headings, with a sticky letter header that tracks
 * scrolling and a header row that opens the group list. onShown requests friends without forcing
 * the network; the two friend-change notifications force a network load. Results arrive in
 * onCompleted, and refreshList assigns sort letters, sorts the list in place and feeds the
 * adapter. The static instance is set in the constructor and cleared in onClose, and refreshList
 * only runs while it is non-null. Tapping a friend opens a single chat with them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FriendListView extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LoadCallback<ArrayList<FriendInfo>>, INotify {

    /**
     * Static, so it holds the last view constructed until onClose clears it.
     */
    private static FriendListView instance;

    private Context context;
    private int entryId;

    private TextView titleView;
    private ListView friendListView;
    private FriendListEntranceViewHolder headerHolder;
    /**
     * An overlay above the list that shows the letter of the section currently at the top.
     */
    private LinearLayout stickyHeader;
    private TextView stickyLetter;
    private TextView emptyTip;

    /**
     * Null until the first result arrives; refreshList replaces a null list with an empty one only
     * when it creates the adapter.
     */
    private List<FriendInfo> friends;
    private FriendAdapter<FriendInfo> friendAdapter;

    public FriendListView(Context context, int entryId, WindowContext windowContext) {
        super(context);
        this.context = context;
        this.entryId = entryId;
        View root = LayoutInflater.from(context).inflate(R.layout.friend_list_view, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 242 of 255 leaves the background about 95% opaque.
        root.getBackground().setAlpha(242);
        addView(root, params);

        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.action).setVisibility(View.GONE);
        friendListView = (ListView) findViewById(R.id.friend_list);
        stickyHeader = (LinearLayout) findViewById(R.id.sticky_header);
        stickyLetter = (TextView) stickyHeader.findViewById(R.id.catalog);
        View header = LayoutInflater.from(this.context).inflate(R.layout.im_conversation_group_list_header, null);
        // The header is added before any adapter is set, which older ListView versions require.
        friendListView.addHeaderView(header);
        headerHolder = new FriendListEntranceViewHolder(header, R.id.im_group, 2);
        emptyTip = (TextView) header.findViewById(R.id.empty_tip);

        header.setOnClickListener(this);
        // Set before refreshList runs, because refreshList does nothing while the instance is
        // null. At this point friends is still null, so an empty adapter is created and the empty
        // tip shows.
        instance = this;
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_friend_info_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_friend_list_change", this);
        refreshList();
        headerHolder.root.setOnClickListener(this);
        friendListView.setOnScrollListener(this);
        friendListView.setOnItemClickListener(this);
    }

    private void requestFriends(boolean forceNetwork) {
        FriendCache.getInstance().loadFriends(forceNetwork, this);
    }

    @Override
    public final void onNotify(Notification notification) {
        if ("im_friend_info_change".equals(notification.mId)
                || "im_friend_list_change".equals(notification.mId)) {
            // Any change to friend info or to the friend list forces a network reload, bypassing
            // the cache.
            requestFriends(true);
        }
    }

    private void refreshList() {
        if (instance != null) {
            if (friends != null) {
                for (FriendInfo friend : friends) {
                    String name = friend.name;
                    // Uses the pinyin of the name's first character, or that character itself when
                    // the pinyin is empty, then upper-cases its first letter. A name whose first
                    // character is "3" with no pinyin gets "#". Each name must be non-null and
                    // non-empty.
                    String pinyin = PinyinConverter.toUpperPinyin(name.substring(0, 1));
                    String sortString = TextUtils.isEmpty(pinyin) ? name.substring(0, 1).toUpperCase() : pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        friend.sortLetters = sortString;
                    } else {
                        friend.sortLetters = "#";
                    }
                }
                // Sorts the list in place, and the adapter is then given that same list.
                Collections.sort(friends, new FriendSortComparator());
            }

            if (friends != null) {
                // The first non-null result creates the adapter, and later results replace its
                // data.
                if (friendAdapter == null) {
                    friendAdapter = new FriendAdapter<>(friends, context);
                    friendAdapter.showCatalog = true;
                    friendListView.setAdapter(friendAdapter);
                } else {
                    friendAdapter.setData(friends);
                }
            } else {
                // A null list with an existing adapter leaves the adapter's current contents in
                // place.
                if (friendAdapter == null) {
                    friends = new ArrayList<>();
                    friendAdapter = new FriendAdapter<>(friends, context);
                    friendAdapter.showCatalog = true;
                    friendListView.setAdapter(friendAdapter);
                }
            }
            // An empty list shows the tip in the header and removes the row dividers.
            emptyTip.setVisibility(friends == null || friends.size() == 0 ? View.VISIBLE : View.GONE);
            friendListView.setDividerHeight(friends == null || friends.size() == 0 ? 0 : 1);
        }
    }

    public final void onClose() {
        // Once cleared, refreshList ignores any results that arrive later.
        instance = null;
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_friend_info_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_friend_list_change", this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Only the im_group id reacts to a click; it opens the group list and logs a tracking
            // event.
            case R.id.im_group:
                ContentWindowManager.getInstance().pushWindow(context, entryId, GroupListWindow.class);
                StatisticsTracker.getInstance().track("pg_grp", "xgj_lt-hylb");
                break;

        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstViewWhich = view.getChildAt(0);

        if (firstViewWhich != null) {
            int stickyHeaderHeight = stickyHeader.getHeight();
            int positionBottom = firstViewWhich.getBottom();
            int positionTop = firstViewWhich.getTop();
            MarginLayoutParams stickyLayoutParams = (MarginLayoutParams) stickyHeader.getLayoutParams();

            // When the first row's bottom rises above the sticky header's height, the header is
            // pushed up by the difference. For example, a height of 40 and a bottom of 25 give a
            // topMargin of -15. The second visible row is cast to LinearLayout, and if its first
            // child is hidden, nothing changes.
            if (positionBottom < stickyHeaderHeight) {
                LinearLayout child = ((LinearLayout) view.getChildAt(1));

                if (child != null && child.getChildCount() > 0 && !(child.getChildAt(0).getVisibility() == View.VISIBLE)) {
                    return;
                } else {
                    int margin = positionBottom - stickyHeaderHeight;
                    stickyLayoutParams.topMargin = margin;
                    stickyHeader.setLayoutParams(stickyLayoutParams);
                    stickyHeader.setVisibility(View.VISIBLE);
                }
            } else {
                // The margin is reset only when it is not already 0, so most scroll events avoid a
                // new layout pass.
                if (stickyLayoutParams.topMargin != 0) {
                    stickyLayoutParams.topMargin = 0;
                    stickyHeader.setLayoutParams(stickyLayoutParams);
                }

                // At the very top, with the first row fully visible, the sticky header is hidden
                // and the method returns early.
                if (firstVisibleItem == 0) {
                    if (positionTop >= 0) {
                        stickyHeader.setVisibility(View.GONE);
                        return;
                    } else {
                        stickyHeader.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The header row added with addHeaderView yields a null item, so the sticky header is
            // hidden while that row is at the top.
            if (view.getItemAtPosition(firstVisibleItem) != null) {
                FriendInfo sortFriend = (FriendInfo) view.getItemAtPosition(firstVisibleItem);
                stickyHeader.setVisibility(View.VISIBLE);
                stickyLetter.setText(sortFriend.sortLetters);
            } else {
                stickyHeader.setVisibility(View.GONE);
            }
        } else {
            // A list with no child views leaves the sticky header visible.
            stickyHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter from parent includes the header, so a tap on the header row gives null and
        // is skipped.
        FriendInfo friend = (FriendInfo) parent.getAdapter().getItem(position);
        if (friend != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
            bundle.putLong("extra_args_target_id", friend.getUcid());
            bundle.putString("changed_icon_url", friend.getLogoUrl());
            ContentWindowManager.getInstance().pushWindowWithBundle(this.context, this.entryId, ChatWindow.class, bundle);
            StatisticsTracker.getInstance().track("detail_chat", "xgj_lt-hylb", "sl", friend.getUcid() + "");
            ChatRouter.recordEnterChat("xgj_lt-hylb", ChatConstants.ChatType.SingleChat.value, friend.getUcid());
        }
    }

    public final void onShown() {
        requestFriends(false);
    }

    @Override
    public final void onCompleted(ArrayList<FriendInfo> result) {
        friends = result;
        refreshList();
    }

    @Override
    public final void onFailed(int code, String cause) {
        // A non-empty cause is toasted at once, and an empty one is replaced by a default message.
        // A second toast then shows the no-network tip when the network is unavailable, otherwise
        // the cause.
        if (TextUtils.isEmpty(cause)) {
            cause = BrivoViaClientApplication.getInstance().getString(R.string.friend_list_load_list_failed);
        } else {
            ToastUtil3.showToast(cause);
        }
        boolean isNetErr = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE;
        ToastUtil3.showToast(isNetErr ? BrivoViaClientApplication.getInstance().getString(R.string.no_net_tips) : cause);
    }
}
