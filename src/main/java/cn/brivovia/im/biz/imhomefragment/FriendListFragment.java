/*
 * Shows the user's friends as a list ordered by first letter. Above the list is a header row of
 * entries for follows, fans, groups and public accounts. Beside it are a side letter bar and a
 * floating letter header that moves with scrolling. Friends are loaded through FriendCache with a
 * load callback; sortFriends gives each friend a sort letter, sorts the list and then redraws the
 * adapter on the main thread. The fans and group badge counts are fetched with synchronous
 * messages in onResume and when matching notifications arrive, then written onto the header
 * entries. The paused flag is set in onStop and onDestroyView and cleared in onStart and
 * onViewCreated; while it is set, taps on entries and rows are ignored.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.im.biz.publicaccount.PublicAccountListFragment;
import cn.brivovia.im.biz.relationship.FansListFragment;
import cn.brivovia.im.biz.relationship.FollowListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FriendAdapter;
import unnamed.FriendCache;
import unnamed.FriendListRefreshRunnable;
import unnamed.FriendSortComparator;
import unnamed.FriendListEntranceViewHolder;
import unnamed.FriendListLoadCallback;
import unnamed.SideBarLetterListener;
import unnamed.FriendNavigator;
import unnamed.ImageLoaderFacade;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.PinyinConverter;

/**
 * 好友列表
 */
@RegisterNotifications({"im_group_notification_unread_count_updated", "im_friend_info_change", "im_friend_list_change", "sns_relationship_fans_added", "sns_relationship_fans_removed"})
public class FriendListFragment extends IMFragmentWrapper implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView emptyView;
    private FriendAdapter<FriendInfo> adapter;
    private TextView floatLetter;
    private SideBar sideBar;
    private FriendListEntranceViewHolder fansEntry;
    private FriendListEntranceViewHolder followEntry;
    private FriendListEntranceViewHolder groupEntry;
    private FriendListEntranceViewHolder publicEntry;
    private LinearLayout floatHeader;
    // Last count from the new-fans message; a null reply leaves the previous value, which starts
    // at zero.
    private int newFansCount;
    private int unreadGroupCount;
    // Friend list passed to the adapter; sortFriends reorders it in place, and it stays null until
    // something sets it.
    private List<FriendInfo> friends;
    private final int pageType = 1;
    // Gates onClick and onItemClick so nothing opens while the fragment is stopped or its view is
    // torn down.
    private boolean paused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inflated only when null; onDestroyView clears it, so a recreated view
        // always inflates a new layout.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_friend_list, container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This local is the large overlay letter driven by the side bar; the field of the same
        // name, set below, is the letter inside the floating header.
        TextView floatLetter = (TextView) findViewInContent(R.id.dialog);
        sideBar = (SideBar) findViewInContent(R.id.sidrbar);
        sideBar.textDialog = floatLetter;
        listView = (ListView) findViewInContent(R.id.listview);
        floatHeader = (LinearLayout) findViewInContent(R.id.float_header);
        this.floatLetter = (TextView) floatHeader.findViewById(R.id.tv_letter);

        // The header is added before any adapter is set, which older ListView versions require;
        // refreshAdapter sets the adapter later.
        View listViewHeader = getActivity().getLayoutInflater().inflate(R.layout.im_friend_list_header, null);
        listView.addHeaderView(listViewHeader);
        followEntry = new FriendListEntranceViewHolder(listViewHeader, R.id.following_entry, 4);
        fansEntry = new FriendListEntranceViewHolder(listViewHeader, R.id.fans_entry, 3);
        groupEntry = new FriendListEntranceViewHolder(listViewHeader, R.id.groups_entry, 2);
        publicEntry = new FriendListEntranceViewHolder(listViewHeader, R.id.public_entry, 5);
        emptyView = (TextView) listViewHeader.findViewById(R.id.list_empty_view);
        // The fragment itself handles clicks, and onClick tells the four entries apart by view id.
        listViewHeader.setOnClickListener(this);
        fansEntry.root.setOnClickListener(this);
        followEntry.root.setOnClickListener(this);
        groupEntry.root.setOnClickListener(this);
        publicEntry.root.setOnClickListener(this);
        sideBar.letterListener = new SideBarLetterListener(this);

        listView.setOnScrollListener(ImageLoaderFacade.getInstance().createScrollListener(this));
        listView.setOnItemClickListener(this);
        // Cleared here as well as in onStart, so a view rebuilt after onDestroyView accepts taps
        // again.
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Counts are still the cached values here (zero on first creation); the actual fetches
        // happen in onResume, which runs later.
        refreshFansEntry();
        refreshGroupEntry();
        // Renders whatever friends are already held, or the empty state if none have been set yet.
        sortFriends();
    }

    @Override
    public void onDestroyView() {
        paused = true;
        if (listView != null) {
            // Detaching the adapter lets the list release it before the view hierarchy is dropped.
            listView.setAdapter(null);
        }
        contentView = null;
        super.onDestroyView();
    }

    private void loadNewFansCount() {
        // Blocking message round trip; the reply's "count" becomes the fans badge number.
        Bundle result = sendMessageSync("sns_relationship_new_fans_count", null);
        if (result != null) {
            newFansCount = result.getInt("count");
        }
    }

    private void loadUnreadGroupCount() {
        Bundle result = sendMessageSync("get_unread_group_notification_count", null);
        if (result != null) {
            unreadGroupCount = result.getInt("count");
        }
    }

    private void requestFriends(boolean force) {
        // onResume passes false, while friend change notifications pass true so the cache reloads.
        FriendCache.getInstance().loadFriends(force, new FriendListLoadCallback(this));
    }

    private void refreshFansEntry() {
        fansEntry.setBadgeCount(newFansCount);
    }

    private void refreshGroupEntry() {
        groupEntry.setBadgeCount(unreadGroupCount);
    }

    /**
     * Determine if the current fragment is not ready to display content.
     *
     * @return true if not ready.
     */
    private boolean isViewReady() {
        // Returns true when the fragment is NOT ready: no activity, not added, hidden, or its view
        // was destroyed. Callers return early on true.
        return getActivity() == null
                || !isAdded()
                || isHidden()
                || contentView == null;
    }

    private void sortFriends() {
        if (isViewReady()) return;
        // A null or empty list skips sorting but still reaches the adapter refresh, so the empty
        // view can be shown.
        if (friends != null && friends.size() != 0) {
            for (FriendInfo friendInfo : friends) {
                // Friends without a name keep their old sortLetters and are still included in the
                // sort.
                if (friendInfo == null || TextUtils.isEmpty(friendInfo.name)) {
                    continue;
                }

                //取第一个字的拼音
                String firstLetter = friendInfo.name;
                if (null == firstLetter || firstLetter.length() <= 0) {
                    firstLetter = " ";
                }

                // Only the first character is converted; if the converter gives an empty string,
                // the raw name is used instead.
                firstLetter = PinyinConverter.toUpperPinyin(firstLetter.substring(0, 1));
                if (TextUtils.isEmpty(firstLetter)) {
                    firstLetter = friendInfo.name;
                }
                if (TextUtils.isEmpty(firstLetter)) {
                    continue;
                }

                // Worked case: a name whose result starts with "b" gives "B" and is filed under B;
                // one starting with a digit such as "9" fails the [A-Z] test and is filed under
                // "#".
                String letter = firstLetter.substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
                    friendInfo.sortLetters = letter;
                } else {
                    friendInfo.sortLetters = "#";
                }
            }
            // 根据A-Z排序源数据
            Collections.sort(friends, new FriendSortComparator());
        }
        // The load callback may run off the main thread, and views can only be touched on it, so
        // in that case the refresh is posted instead of run directly.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshAdapter();
        } else {
            TaskRunner.runOnUiThread(new FriendListRefreshRunnable(this));
        }
    }

    // Only swaps the reference; prepareFriends must follow so the list is sorted and drawn.
    public static void setFriends(FriendListFragment fragment, ArrayList<FriendInfo> friends) {
        fragment.friends = friends;
    }

    public static void prepareFriends(FriendListFragment fragment) {
        fragment.sortFriends();
    }

    public static void refreshAdapter(FriendListFragment fragment) {
        fragment.refreshAdapter();
    }

    public static ListView getListView(FriendListFragment fragment) {
        return fragment.listView;
    }

    public static FriendAdapter<FriendInfo> getAdapter(FriendListFragment fragment) {
        return fragment.adapter;
    }

    private void refreshAdapter() {
        if (isViewReady()) return;
        // Replaces a null list with an empty one so the adapter is never built on null.
        if (friends == null) {
            friends = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FriendAdapter<>(friends, getActivity());
        } else {
            adapter.setData(friends);
        }
        // The adapter is set again on every refresh, whether it was just created or only given new
        // data.
        listView.setAdapter(adapter);
        // With no friends the divider is removed, and the empty-text view inside the header is
        // shown in its place.
        listView.setDividerHeight(friends == null || friends.size() == 0 ? 0 : 1);
        emptyView.setVisibility(friends == null || friends.size() == 0 ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ignored while stopped, so a late tap cannot start a fragment from the background.
        if (paused) {
            return;
        }
        switch (v.getId()) {
            case R.id.following_entry:
                startFragment(FollowListFragment.class);
                StatisticsTracker.getInstance().trackEvent("list_attention", "imxx_hy");
                break;

            case R.id.fans_entry:
                startFragment(FansListFragment.class);
                StatisticsTracker.getInstance().trackEvent("list_fans", "imxx_hy");
                break;

            case R.id.groups_entry:
                startFragment(MainGroupFragment.class);
                StatisticsTracker.getInstance().trackEvent("pg_grp", "imxx_hy", "", "");
                break;
            case R.id.public_entry:
                startFragment(PublicAccountListFragment.class);
                StatisticsTracker.getInstance().trackEvent("pg_publiclist", "imxx_hy", "", "");
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (paused) {
            return;
        }

        // position counts the header row. A header added without data returns null from the
        // wrapping adapter, so tapping it opens nothing.
        FriendInfo friendInfo = (FriendInfo) parent.getAdapter().getItem(position);
        if (friendInfo != null) {
            Bundle options = new Bundle();
            options.putString("title", friendInfo.getName());
            FriendNavigator.openUserHome(friendInfo.ucid, 11, null, options);
        }
        if (parent.getAdapter().getItem(position) != null) {
            StatisticsTracker.getInstance().trackEvent("detail_homepage", "tdzy_all_im_gxlb", String.valueOf(((FriendInfo)parent.getAdapter().getItem(position)).getUcid()), "hxgz");
        }
    }

    @Override
    public void onResume() {
        // Loads only when nothing is shown yet, so resuming with a filled list does not refetch;
        // change notifications force reloads instead.
        if (adapter == null || adapter.getCount() == 0) {
            requestFriends(false);
        }

        loadNewFansCount();
        refreshFansEntry();

        loadUnreadGroupCount();
        refreshGroupEntry();
        super.onResume();
    }

    @Override
    public void onNotify(Notification msg) {
        // Each registered notification updates only its own part: group badge, friend list, or
        // fans badge.
        if ("im_group_notification_unread_count_updated".equals(msg.mId)) {
            loadUnreadGroupCount();
            refreshGroupEntry();
        } else if ("im_friend_info_change".equals(msg.mId) || "im_friend_list_change".equals(msg.mId)) {
            requestFriends(true);
        } else if ("sns_relationship_fans_added".equals(msg.mId)
                || "sns_relationship_fans_removed".equals(msg.mId)) {
            loadNewFansCount();
            refreshFansEntry();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Child 0 is the topmost visible row, which may be the header row.
        View item = view.getChildAt(0);
        if (item != null) {
            int tabHeight = floatHeader.getHeight();
            int itemBottom = item.getBottom();
            int itemTop = item.getTop();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatHeader.getLayoutParams();

            // Worked case: header height 40 and top row bottom at 25 give topMargin -15, so the
            // floating header slides up as the row leaves.
            if (itemBottom < tabHeight) {
                LinearLayout second = (LinearLayout) view.getChildAt(1);
                // If the second visible row's first child is hidden, the method returns and the
                // floating header keeps its current margin.
                if (second != null && second.getChildCount() > 0
                        && second.getChildAt(0).getVisibility() != View.VISIBLE) {
                    return;
                }

                layoutParams.topMargin = itemBottom - tabHeight;
                floatHeader.setLayoutParams(layoutParams);
                floatHeader.setVisibility(View.VISIBLE);

            } else {
                // The margin is reset only when it is not already zero, which avoids a layout
                // request on every scroll event.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    floatHeader.setLayoutParams(layoutParams);
                }
                // At the top of the list, the floating header stays hidden while the header row is
                // fully visible, and appears once that row starts scrolling off.
                if (firstVisibleItem == 0) {
                    if (itemTop >= 0) {
                        floatHeader.setVisibility(View.GONE);
                        return;
                    } else {
                        floatHeader.setVisibility(View.VISIBLE);
                    }
                }
            }

            // getItemAtPosition counts header rows and returns null for them, so the floating
            // letter is shown only when a friend is at the top.
            if (view.getItemAtPosition(firstVisibleItem) != null) {
                floatHeader.setVisibility(View.VISIBLE);
                floatLetter.setText(((FriendInfo) view.getItemAtPosition(firstVisibleItem)).sortLetters);
            } else {
                floatHeader.setVisibility(View.GONE);
            }
        } else {
            // With no child rows, the floating header is shown anyway.
            floatHeader.setVisibility(View.VISIBLE);
        }
    }
}
