/*
 * Shows the groups found by a keyword search as a list inside a drawer-and-pager layout, and lets
 * the user open a group or ask to join it. onCreateView builds the views once, reads a cached
 * location and starts a search. The async "im_group_search" reply then fills the adapter, shows
 * the empty layout, or maps a status to an error state. Tapping a row opens group info through a
 * task on ChatController, while the join button starts a StarGroupAddTask guarded by the shared
 * canJoin flag, which the static checkIfInGroup flow sets back to true. Each registered
 * notification reruns the search.
 */
package cn.brivovia.sns.user.star;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.sns.user.star.widget.SlidingListView;

import java.util.ArrayList;

import unnamed.DetailPage;
import unnamed.DrawerPagerCallback;
import unnamed.ErrorMessageResolver;
import unnamed.GroupInfoOpenTask;
import unnamed.ListScrollUtil;
import unnamed.PageAnnotation;
import unnamed.SearchGroupAdapter;
import unnamed.LoadingDialog;
import unnamed.StarGroupAddTask;
import unnamed.StarGroupCreateClickTask;
import unnamed.StarGroupListBackListener;
import unnamed.StarGroupListCreateListener;
import unnamed.StarGroupListRefreshListener;
import unnamed.StarGroupListRetryListener;
import unnamed.StatisticsTracker;
import unnamed.ToastHelper;
import unnamed.ViewScrollHelper;

/**
 * Each event listed here is matched again in onNotify, and any of them reruns the search; adding
 * an event means adding it in both places.
 */
@RegisterNotifications({
"im_group_created",
"im_joind_group_success",
"im_group_quit_group_success",
"base_biz_account_status_change",
"im_group_summary_update",
"pollen_create_group_and_update_group_logo"
})
@PageAnnotation(value = "star_group")
public class StarGroupListFragment extends BaseFragmentWrapper implements AdapterView.OnItemClickListener, SearchGroupAdapter.OnGroupClickListener, DetailPage, DrawerPagerCallback{

	// Header at list position 0 is the back-style explanation view, so adapter rows start at list
	// position 1.
	SlidingListView listView;
	SearchGroupAdapter adapter;
	LinearLayout emptyLayout;
	TextView emptyText;
	// Search term set from outside; when it is null or empty, neither refreshGroups nor
	// searchGroups sends a request.
	public String keyword;
	// Both coordinates start at 99999.0 and keep that value unless the location cache returns a
	// LocationInfo; they are sent with every search as they stand.
	private double longitude = 99999.0;
	private double latitude = 99999.0;
	//是否可以点击加星(true:可以点击;false:不能点击)
	boolean canJoin = true;
	public String tagLabel;
	private String title;
	// Stored when setOwerFragment is called; no code here reads it.
	private BaseTabFragment ownerFragment;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * @return 创建界面时显示的View
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation, so inflation, adapter setup and the first search
        // run only once per fragment instance.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.sns_star_group_list, container, false);
            emptyLayout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
            emptyText = (TextView) contentView.findViewById(R.id.empty_text);
            adapter = new SearchGroupAdapter(getActivity());
            // Enables the per-row join button, whose taps arrive in onGroupClick through
            // itemClickListener.
            adapter.showJoinButton = true;
            adapter.itemClickListener = this;
            //添加头部说明View
            View headerView = View.inflate(getActivity(), R.layout.sns_star_group_list_2, null);
            headerView.setOnClickListener(new StarGroupListBackListener(this));
            listView = (SlidingListView) findViewInContent(R.id.listview_star_group_list);
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Back-reference used by SlidingListView; attachViews later also gives it the drawer.
            listView.fragment = this;
            this.setStateView((NGStateView) findViewInContent(R.id.ng_state_view));
            // 读取一天内缓存的位置
            Bundle bundle = new Bundle();
            // Only a cached location newer than 86400000 ms, one day, is accepted.
            bundle.putLong("expired_time", 86400000L);
            // Synchronous call: the coordinates are set before refreshGroups builds the search
            // bundle, so the first search carries them if the cache had a location.
            Bundle result = sendMessageSync("location_cache_fetch", bundle);
            if (result != null) {
                LocationInfo locationInfo = result.getParcelable("bundle_location_cache");
                if (locationInfo != null) {
                    longitude = locationInfo.getLng();
                    latitude = locationInfo.getLat();
                }
            }
            // Runs only when keyword was set before the view was created.
            refreshGroups();
        }

        // Reset on every view creation, so a join check that never answered cannot leave the join
        // button blocked across recreations.
        canJoin = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Unlike loadView, this also hides the empty layout and shows the loading state before
    // searching.
    private void refreshGroups() {
        if (!TextUtils.isEmpty(keyword)) {
            emptyLayout.setVisibility(View.GONE);
            showState(NGStateView.StateType.LOADING, null, 0);
            searchGroups(keyword);
        }
    }

    /**
     * 向服务器发送请求群资料
     *
     * @param keyword
     */
    private void searchGroups(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bundle.putString("keyword", keyword);
            bundle.putDouble("bundle_longitude", longitude);
            bundle.putDouble("bundle_latitude", latitude);
            // The reply comes back asynchronously; by then the fragment may be detached, which the
            // isAdded check below handles by dropping the result.
            sendMessageForResult("im_group_search", bundle, new IResultListener() {

				@Override
				public void onResult(final Bundle bundle) {
                    if (isAdded()) {
                        showState(NGStateView.StateType.CONTENT, null, 0);
                        //类型转换
                        bundle.setClassLoader(SearchGroupInfo.class.getClassLoader());
                        ArrayList<SearchGroupInfo> groups = bundle.getParcelableArrayList("list");
                        // A missing list means the request failed; each known status picks a
                        // message and whether the retry button is shown, and any other status
                        // falls to the generic failure text.
                        if (groups == null) {
                            listView.setVisibility(View.GONE);
                            final long status = bundle.getLong("status");
                            if (status == 5004245L) {
                                showErrorState(application.getString(R.string.im_search_group_too_often), false);
                            } else if (status == 5000014L) {
                                showErrorState(application.getString(R.string.im_search_group_not_found), true);
                            } else if (status == 5000004L) {
                                showErrorState(application.getString(R.string.im_search_group_bad_request), false);
                            } else if (status == 5004206L) {
                                showErrorState(application.getString(R.string.im_search_group_none), true);
                            } else if (status == 1L) {
                                showErrorState(application.getString(R.string.im_search_network_error), false);
                                // Status 1 returns here, so no toast is shown for it; every other
                                // status goes on to the toast below.
                                return;
                            } else {
                                showErrorState(application.getString(R.string.im_search_group_failed), false);
                            }
                            String msgs = bundle.getString("msgs");
                            // status is cast to int for the resolver; a toast appears only if the
                            // resolver returns a non-empty message.
                            String msg = ErrorMessageResolver.getMessage((int) status, msgs);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.showToast(msg, R.drawable.account_toast_icon_error);
                            }
                            return;
                        }
                        // An empty list is a successful search with no hits: the empty layout is
                        // shown and its text opens the create-group path instead of an error
                        // state.
                        if (groups.size() == 0) {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyText.setOnClickListener(new StarGroupListCreateListener(StarGroupListFragment.this));
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setGroups(groups);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
				}
			});
        }
    }

    /**
     * 显示错误状态，hideButton为true时隐藏状态页上的按钮
     */
    private void showErrorState(String message, boolean hideButton) {
        // Shows the error page first, then adjusts its button; the adjustment is skipped when no
        // state view was set.
        showState(NGStateView.StateType.ERROR, message, 0);
        NGStateView stateView = this.stateView;
        if (stateView != null) {
            // Hiding the button also clears its listener, so a hidden button from an earlier state
            // does not keep the retry action.
            if (hideButton) {
                stateView.setErrorButtonVisibility(View.GONE);
                stateView.setErrorButtonClickListener(null);
            } else if (stateView != null) {
                stateView.setErrorImage(R.drawable.im_state_error);
                stateView.setErrorButtonText(application.getString(R.string.im_retry));
                stateView.setErrorButtonVisibility(View.VISIBLE);
                // Both the error view and its button get a listener, one for retrying and one for
                // refreshing.
                stateView.setOnErrorViewClickListener(new StarGroupListRetryListener(this));
                stateView.setErrorButtonClickListener(new StarGroupListRefreshListener(this));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // The row id is taken from the list, not the adapter, so header positions are included in
        // the position count; ids that cast to 0 or below open nothing in openGroup.
        int groupId = (int) parent.getItemIdAtPosition(position);
        openGroup(groupId);
    }

    private void openGroup(int groupId) {
        // Guards against non-positive ids, so a tap on a row without a real group id starts no
        // task.
        if (groupId > 0) {
            ChatController.getInstance(getActivity()).execute(new GroupInfoOpenTask(this, groupId), null);
        }
    }

    /**
     * 点击加星
     *
     * @param groupInfo
     */
    @Override
    public final void onGroupClick(SearchGroupInfo groupInfo) {
        // canJoin blocks repeated taps while a join check is running. checkIfInGroup sets it back
        // to true when the user is already a member, when permission is 1, when the apply
        // request answers, or when the permission is neither 1 nor 2.
        if (!groupInfo.isJoined() && canJoin) {
            // Cleared before the task is queued so a second tap while the check is pending does
            // nothing.
            canJoin = false;
            StarGroupAddTask addTask = new StarGroupAddTask(this, groupInfo);
            ChatController.getInstance(application).execute(addTask, null);
        }
    }

    @Override
    public void loadView() {
        // Called by the hosting pager; searches directly without the loading state or hiding the
        // empty layout, and does nothing when keyword is empty.
        searchGroups(keyword);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTagLabel() {
        return tagLabel;
    }

    @Override
    public String getOriginalURL() {
        return null;
    }

    @Override
    public WebViewEx getWebView() {
        return null;
    }

    @Override
    public void setOwerFragment(BaseTabFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public boolean isScroll() {
        // Used by the tab host to decide scroll-related behaviour; it relies on listView, so it
        // needs onCreateView to have run.
        return ListScrollUtil.isScrolled((View) listView);
    }

    @Override
    public void scrollToTop() {
        listView.setSelection(0);
    }

    @Override
    public final void attachViews(SlidingDrawer drawer, CustomViewPager pager) {
        // Links the list and the drawer both ways and then lets the list recompute its drag state
        // with the new drawer.
        listView.drawer = drawer;
        listView.updateDragState();
        drawer.scrollableChild = listView;
        // Leaves touch interception unlocked but turns off page swiping, so horizontal drags
        // inside this page do not switch pages.
        pager.setInterceptLocked(false);
        pager.swipeAllowed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && listView != null) {
            // Resyncs the list's stored top state when the page becomes visible; listView is null
            // before the first onCreateView, hence the check.
            listView.setAtTop(listView.isAtTop());
        }
    }

    @Override
    public final boolean isScrollable() {
        // A direction of -1 asks whether the list can still scroll up, meaning it is not at its
        // top.
        return ViewScrollHelper.canScrollVertically(listView, -1);
    }

    @Override
    public void onNotify(Notification notification) {
        String event = notification.mId;
        // Any of the registered events triggers refreshGroups, which still does nothing without a
        // keyword.
        if ("im_group_created".equals(event) || "im_joind_group_success".equals(event) || "im_group_quit_group_success".equals(event)
                || "base_biz_account_status_change".equals(event)|| "im_group_summary_update".equals(event)
                || "pollen_create_group_and_update_group_logo".equals(event)) {

            refreshGroups();
        }
    }

    // Static entry for the join flow; it reaches the fragment's package fields directly and every
    // path that answers resets canJoin.
    public static void checkIfInGroup(final StarGroupListFragment fragment,final SearchGroupInfo groupInfo){
        if (!fragment.isAdded())
            return;
        // A non-cancelable loading dialog stays up until one of the branches below dismisses it.
        final LoadingDialog buttonWaitting = new LoadingDialog(fragment.getActivity(), fragment.getString(R.string.im_create_group_loading),false);
        buttonWaitting.showWithAnimation();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupInfo.getId());
        fragment.sendMessageForResult("im_group_request_check_if_in_group", bundle, new IResultListener() {
            @Override
            public void onResult(final Bundle bundle) {
                // If the fragment was detached while waiting, only the dialog is closed; canJoin
                // stays false until the next onCreateView.
                if(!fragment.isAdded()){
                    buttonWaitting.dismissWithAnimation();
                    return;
                }
                // A non-null member record means the user already belongs to the group: the row is
                // marked joined, the list redrawn and the group opened.
                boolean isInGrouop = (GroupMemberInfo) bundle.getParcelable("groupMemberInfo") != null;
                if(isInGrouop){
                    fragment.canJoin = true;
                    buttonWaitting.dismissWithAnimation();
                    groupInfo.setJoined(true);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.openGroup((int) groupInfo.getId());
                    return;
                }else{
                    // This local canJoin shadows the field; it only tests whether the join
                    // permission equals 1, which leads to the verification page with type 1.
                    final boolean canJoin = groupInfo.getJoinPermission() == 1;
                    if(canJoin){
                        fragment.canJoin = true;
                        buttonWaitting.dismissWithAnimation();
                        Bundle mbundle = new Bundle();
                        mbundle.putLong("groupId", groupInfo.getId());
                        mbundle.putInt("type", 1);
                        fragment.startFragment(GroupJoinVerificationFragment.class, mbundle);
                        return;
                    }else if(groupInfo.getJoinPermission() == 2) {
                        Bundle addBundle = new Bundle();
                        addBundle.putLong("group_id",groupInfo.getId());
                        addBundle.putString("reason", null);
                        fragment.sendMessageForResult("im_group_request_apply_join_group", addBundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                // Runs for both outcomes; the row is marked joined only when
                                // "result" is true.
                                fragment.canJoin = true;
                                buttonWaitting.dismissWithAnimation();
                                boolean hasSuccess = bundle.getBoolean("result");
                                if (hasSuccess) {
                                    groupInfo.setJoined(true);
                                    fragment.adapter.notifyDataSetChanged();
                                }

                            }
                        });
                    } else {
                        // Any other permission value just closes the dialog and allows another
                        // tap.
                        fragment.canJoin = true;
                        buttonWaitting.dismissWithAnimation();
                    }

                }

            }
        });

    }

    // Static accessors like this one let helper listeners and tasks that hold the fragment read
    // its package-level state.
    public static String getKeyword(StarGroupListFragment fragment) {
        return fragment.keyword;
    }

    public static BrivoViaClientApplication getClientApplication(StarGroupListFragment fragment) {
        return fragment.application;
    }

    public static void showCreateGroupTips(StarGroupListFragment fragment) {
        // The counter is read through the multi-process preferences mode.
        SharedPreferences sharedPreferences = fragment.application.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
        int times = sharedPreferences.getInt("star_group_create_tip_show_times", 0);
        StatisticsTracker.getInstance().trackAction("btn_gotocreategrp", "mxbd_mxpage_group");
        if(times < 3){
            times++;
            // The count of tip screens shown is read from the "brivovia_im" preferences, and the
            // tips screen is opened only while it is below 3. After that, the create task runs
            // directly. The click is tracked on every call, before the branch.
            sharedPreferences.edit().putInt("star_group_create_tip_show_times", times + times).commit();
            Bundle createBundle = new Bundle();
            // The tips page gets a summary text formatted with the current keyword.
            createBundle.putString("bundle_group_summary",fragment.application.getString(R.string.sns_star_group_list_text,fragment.keyword));
            fragment.startFragment(StarGroupCreateTipsFragment.class, createBundle);

        } else {
            // Once the tips have been shown enough times, the create task is queued on
            // ChatController instead.
            ChatController.getInstance(fragment.application).execute(new StarGroupCreateClickTask(fragment), null);
        }
    }

    // Gives helper classes that hold the fragment a way to rerun the search, with the same keyword
    // check as notifications.
    public static void reloadGroups(StarGroupListFragment fragment) {
        fragment.refreshGroups();
    }
}
