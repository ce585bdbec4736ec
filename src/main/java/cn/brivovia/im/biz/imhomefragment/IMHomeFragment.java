/*
 * Runs the IM home screen as a two-page view pager (conversations and friends) under a custom
 * header. The header holds a search button, a plus button that opens a drop-down menu, a
 * radio-button tab group and a badge dot. onPageSelected checks the matching radio button and logs
 * a tab event; pageSelecting is true only while it runs and is readable through a static accessor.
 * On pause and on resume it marks unread counts read for the checked tab. On resume it also
 * broadcasts a cancel-all-notifications intent, redraws the badge dot and requests the group list,
 * and an empty group list starts a friend load. Notifications about group unread counts or new
 * fans only recompute the badge dot.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.group.fragment.GroupListFragment;
import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;
import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;
import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.search.SearchWebPageFragment;

import unnamed.FriendCache;
import unnamed.GroupRecommendCheckCallback;
import unnamed.ImageSource;
import unnamed.IMHomeClickListener;
import unnamed.IMHomeTabCheckListener;
import unnamed.IMHomeTabClickListener;
import unnamed.MenuPopupWindow;
import unnamed.StatisticsTracker;
import unnamed.UnreadCountManager;

@RegisterNotifications({
        "im_group_notification_unread_count_updated",
        "sns_relationship_new_fans_count_changed"
})
public class IMHomeFragment extends BaseViewPagerFragmentWrapper implements ViewPager.OnPageChangeListener, MenuPopupWindow.OnMenuSelectedListener {
    private RadioGroup tabGroup;
    private boolean pageSelecting = false;
    private boolean selectPending = false;
    private TextView badgeView;
    private MenuPopupWindow plusMenu;
    private View headerView;

    // Static accessors let outside code read private fields; getViewPager and getPager return the
    // same pager.
    public static TextView getBadgeView(IMHomeFragment fragment){
        return fragment.badgeView;
    }

    public static boolean isPageSelecting(IMHomeFragment fragment){
        return fragment.pageSelecting;
    }

    public static ViewPager getViewPager(IMHomeFragment fragment) { return fragment.mViewPager; }

    public static ViewPager getPager(IMHomeFragment fragment) { return fragment.mViewPager; }

    public static RadioGroup getTabGroup(IMHomeFragment fragment) { return fragment.tabGroup; }

    // One slot per pager position: index 0 holds the conversation list, index 1 the friend list;
    // onCreate fills both.
    private BaseFragmentWrapper[] tabFragments = new BaseFragmentWrapper[2];

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title order must match the tabFragments indices set just below.
        this.tabTitles = new String[]{getString(R.string.im_tab_session), getString(R.string.im_tab_friends)};
        tabFragments[0] = new ConversationListFragment();
        tabFragments[1] = new FriendListFragment();

        Bundle args = getBundleArguments();
        // A creation flag asks for a qualification check and a jump to group creation; is_pull_up
        // true marks this path, while the plus menu path sends false.
        if (args.getBoolean("pull_up_create_group")) {
            //判断资格，跳转到创建群
            Bundle params = new Bundle();
            params.putBoolean("is_pull_up", true);
            sendMessage("im_group_check_qualification_and_navigate_to_create_group", params);
        }
    }

    @Override
    protected final void initViewPager(LinearLayout viewGroup) {
        super.initViewPager(viewGroup);
        // Registers this fragment so that page changes reach onPageSelected, which keeps the tab
        // group in sync.
        mViewPager.addOnPageChangeListener(this);
    }
    @Override
    protected final void initTabIndicator(LinearLayout viewGroup, LayoutInflater inflater) {
        // the header view is loaded in initHeader.
    }

    @Override
    protected final BaseFragment getTabFragment(int tabPosition) {
        // A slot is filled here only when it is empty; onCreate has already placed fragments in
        // both slots.
        if (tabFragments[tabPosition] == null) {
            switch (tabPosition) {
                case 0:
                    tabFragments[tabPosition] = new GroupListFragment();
                    setBundleArguments(getBundleArguments());
                    break;
                case 1:
                    tabFragments[tabPosition] = new GroupNotificationFragment();
                    setBundleArguments(getBundleArguments());
                    break;
            }
        }
        return tabFragments[tabPosition];
    }

    @Override
    protected final void initHeader(LinearLayout header) {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.im_home_header, header, false);
        // The inflated header gets a generated id, and its height comes from a dimension resource
        // at full width.
        headerView.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, application.getResources().getDimensionPixelSize(R.dimen.im_home_header_height));
        header.addView(headerView, layoutParams);
        // One listener serves both the search button and the plus button.
        IMHomeClickListener l = new IMHomeClickListener(this);
        headerView.findViewById(R.id.im_search).setOnClickListener(l);
        ImageView plus = (ImageView) headerView.findViewById(R.id.ib_more_operation);
        plus.setImageResource(R.drawable.im_home_plus);
        plus.setOnClickListener(l);
        tabGroup = (RadioGroup) headerView.findViewById(R.id.tab_group);
        // The session tab is checked before the change listener is attached, so this initial check
        // fires no callback.
        tabGroup.check(R.id.tab_session);
        tabGroup.setOnCheckedChangeListener(new IMHomeTabCheckListener(this));
        headerView.findViewById(R.id.tab_chat).setOnClickListener(new IMHomeTabClickListener(this));
        badgeView = (TextView) headerView.findViewById(R.id.fans_badge_view);
        // Sets the badge dot's first state as soon as the header exists.
        refreshFansBadge();
    }

    @Override
    public final void showMoreMenu() {
        // shows the plus menu.
        if (plusMenu == null) {
            // Built once, then reused on later taps; item ids 0, 1, 3 and 4 match the cases in
            // onMenuSelected.
            plusMenu = new MenuPopupWindow(this.getActivity());
            plusMenu.addMenuItem(0, getString(R.string.im_menu_search_user), R.drawable.im_menu_search_user);
            plusMenu.addMenuItem(1, getString(R.string.im_menu_search_group), R.drawable.im_menu_search_group);
            plusMenu.addMenuItem(3, getString(R.string.im_menu_create_group), R.drawable.im_menu_create_group);
            plusMenu.addMenuItem(4, getString(R.string.im_menu_search_public), R.drawable.im_menu_search_public);
            plusMenu.menuListener = this;
        }
        // Shown as a drop-down anchored under the header view with no offset.
        plusMenu.showAsDropDown(headerView, 0, 0);
        StatisticsTracker.getInstance().trackEvent("btn_plus", "imxx_all");
    }

    /**
     * Keeps the tab group in sync with the selected page.
     *
     * @param position The new selected position.
     */
    @Override
    public void onPageSelected(int position) {
        selectPending = true;
        // Raised for the whole switch and cleared at its end.
        pageSelecting = true;
        switch (position) {
            case 0:
                tabGroup.check(R.id.tab_session);
                if (selectPending) {
                    StatisticsTracker.getInstance().trackEvent("tab_im", "xx", "c");
                    selectPending = false;
                } else {
                    StatisticsTracker.getInstance().trackEvent("tab_im", "xx", "s");
                }
                // Back on the conversation page, a state view showing empty, error or
                // not-logged-in gets its placeholder image set again; content, loading or a
                // missing state view skips this.
                NGStateView stateView = tabFragments[0].stateView;
                if (stateView == null || stateView.stateHolder.state == NGStateView.ContentState.CONTENT || stateView.stateHolder.state == NGStateView.ContentState.LOADING) {
                    break;
                }
                switch (stateView.stateHolder.state) {
                    case EMPTY:
                        if (stateView.emptyImageView != null) {
                            stateView.emptyImageView.setImageUrl(ImageSource.DRAWABLE.wrap("2130838360"), stateView.imageConfig, null);
                        }
                        break;
                    case ERROR:
                        if (stateView.errorImageView != null) {
                            stateView.errorImageView.setImageUrl(ImageSource.DRAWABLE.wrap("2130838362"), stateView.imageConfig, null);
                        }
                        break;
                    case NOT_LOGIN:
                        if (stateView.loginImageView != null) {
                            stateView.loginImageView.setImageUrl(ImageSource.DRAWABLE.wrap("2130838361"), stateView.imageConfig, null);
                        }
                        break;
                }
                break;
            case 1:
                // Page 1 is the friends page and checks the tab_chat button.
                tabGroup.check(R.id.tab_chat);
                if (selectPending) {
                    StatisticsTracker.getInstance().trackEvent("tab_im", "hy", "c");
                    selectPending = false;
                } else {
                    StatisticsTracker.getInstance().trackEvent("tab_im", "hy", "s");
                }
                break;
        }
        pageSelecting = false;
    }

    @Override
    public void onMenuSelected(MenuPopupWindow menu, MenuPopupWindow.MenuItem item) {
        // Menu ids: 3 asks for the group-creation qualification check, 1 opens group search, 0
        // opens the user search web page, and 4 opens public-account search.
        switch (item.id) {
            case 3:
                Bundle params = new Bundle();
                params.putBoolean("is_pull_up", false);
                sendMessage("im_group_check_qualification_and_navigate_to_create_group", params);
                StatisticsTracker.getInstance().trackEvent("btn_gotocreategrp", "imxx_gd");
                break;
            case 1:
                startFragment(SearchGroupFragment.class, null);
                StatisticsTracker.getInstance().trackEvent("pg_searchgrp", "imxx_gd");
                break;
            case 0:
                Bundle bundle = new Bundle();
                // The web search page receives a hint, an input hint flag, a relative page url and
                // its default, plus a StatInfo for statistics.
                bundle.putString("hint", application.getString(R.string.im_search_user_hint));
                bundle.putInt("input_hint", 1);
                bundle.putString("url", "/user/im/search.html");
                bundle.putString("default_url", "/user/im/search.html");
                StatInfo statInfo = new StatInfo();
                statInfo.action = "btn_searchfriend";
                statInfo.a1 = "zr_ss";
                bundle.putParcelable("stat_info", statInfo);
                startFragment(SearchWebPageFragment.class, bundle);
                StatisticsTracker.getInstance().trackEvent("pg_searchfriend", "imxx_gd");
                break;
            case 4:
                // start search public account
                Bundle search_params = new Bundle();
                StatInfo statInfo2 = new StatInfo();
                statInfo2.a1 = "imxx_all";
                // Public-account search gets only a StatInfo carrying the source tag.
                search_params.putParcelable("stat_info", statInfo2);
                startFragment(SearchPublicAccountByNameFragment.class, search_params);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the checked tab's counts read when leaving, matching the same call made on resume.
        syncReadStatus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 发送广播
        Intent intent = new Intent();
        // Sends the cancel-all action on every resume of this screen.
        intent.setAction("app.aligame.cn.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION");
        getActivity().sendBroadcast(intent);

        refreshFansBadge();
        syncReadStatus();

        Bundle args = new Bundle();
        args.putBoolean("force_fetch", true);
        args.putBoolean("send_broadcast", true);
        // The request is asynchronous with force_fetch set. A missing or empty "group_list" starts
        // a friend load with a recommendation callback, which receives the anonymous host object;
        // a non-empty list hides the fans badge text.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_request_load_group_list", args, new IMHomeHost(this) {
            @Override
            public void onResult(Bundle resultBundle) {
                ArrayList groupList = resultBundle.getParcelableArrayList("group_list");
                if (groupList == null || groupList.isEmpty()) {
                    FriendCache.getInstance().loadFriends(false, new GroupRecommendCheckCallback(this));
                } else {
                    getBadgeView(IMHomeFragment.this).setVisibility(View.GONE);
                }
            }
        });

    }

    private void syncReadStatus() {
        // Reads the session radio button from the current view. With session checked, one read
        // message without a type is sent; otherwise two are sent, with types 3 and 2.
        if (((RadioButton) getView().findViewById(R.id.tab_session)).isChecked()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("status", true);
            sendMessageSync("unread_count_set_read", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bundle.putBoolean("status", true);
            sendMessageSync("unread_count_set_read", bundle);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 2);
            bundle2.putBoolean("status", true);
            sendMessageSync("unread_count_set_read", bundle2);
        }
    }

    private void refreshFansBadge() {
        // Does nothing before initHeader has run. A null reply counts as zero fans.
        if (headerView != null) {
            Bundle result = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_new_fans_count", null);
            int newFansCount = result != null ? result.getInt("count") : 0;
            // Worked case: 0 new fans and 2 group notifications still give true, so the dot is
            // shown.
            boolean showBadge = newFansCount > 0 || UnreadCountManager.getInstance().getGroupNotificationCount() > 0;
            headerView.findViewById(R.id.badge_dot).setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onNotify(Notification msg) {
        // Both registered notifications just recompute the badge dot.
        if ("im_group_notification_unread_count_updated".equals(msg.mId) ||
                "sns_relationship_new_fans_count_changed".equals(msg.mId)) {
            refreshFansBadge();
        }
    }

    // Left empty; only page selection matters here.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
