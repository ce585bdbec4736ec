/*
 * Hosts a two-tab pager for groups: tab 0 is the group list and tab 1 the group notifications. It
 * keeps the shared ChatController.notificationTabShown flag true only while tab 1 is the visible
 * page, setting it on resume, pause and tab switches. It clears the unread notification count when
 * tab 1 is opened, or when the screen is destroyed while on tab 1. The top bar button changes with
 * the tab. On tab 0 it opens an add menu. On tab 1 it opens a clear dialog, and it is shown there
 * only while the notification list size from the registered notification is above 0.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.uilib.generic.TabLayout;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ConfirmDialog;
import unnamed.GroupConfirmListener;
import unnamed.MenuPopupWindow;
import unnamed.StatisticsTracker;

/**
 * Subscribes to this event, so onNotify receives the current notification list size.
 */
@RegisterNotifications("im_group_notification_count_changed")
public class MainGroupFragment extends BaseViewPagerFragmentWrapper implements INotify, MenuPopupWindow.OnMenuSelectedListener {

    /**
     * Index 0 holds the group list and index 1 the notifications. Both are created in onCreate,
     * and createFragment builds one again if its slot is empty.
     */
    private BaseFragmentWrapper[] childFragments = new BaseFragmentWrapper[2];

    private MenuPopupWindow popupMenu;
    private ConfirmDialog optionsDialog;
    /**
     * Set true by onStop and onDestroyView, and reset by onStart and onResume; onMenuSelected
     * ignores selections while it is true.
     */
    private boolean isStopped = false;

    /**
     * Taken once in onCreate after the account loads and never refreshed.
     */
    private int unreadCount;

    /**
     * Last list size from onNotify. It stays 0 until the first notification arrives, so tab 1
     * hides the top bar button until then.
     */
    private int notificationListSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabTitles = new String[]{getResources().getString(R.string.im_group_tittle_tab),
                getResources().getString(R.string.im_group_notification_tab)};

        AccountManager.getInstance().load();
        unreadCount = AccountUtil.getUnreadCount();

        childFragments[0] = new GroupListFragment();
        childFragments[0].setEnvironment(getEnvironment());
        childFragments[1] = new GroupNotificationFragment();
        childFragments[1].setEnvironment(getEnvironment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getBundleArguments();
        // Synchronous query; a null reply counts as 0.
        Bundle signal = sendMessageSync("get_unread_group_notification_count", null);
        int groupNotificationCount = signal != null ? signal.getInt("count") : 0;
        // Opens on the notifications tab when there are unread notifications or the caller passed
        // jump_destination 1. For example, a count of 2 switches to page 1 even without arguments.
        if (groupNotificationCount > 0 || (bundle != null && bundle.getInt("jump_destination") == 1)) {
            mViewPager.switchToPage(1);
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // mViewPager may be null here, and the flag must be set only when tab 1 is in front.
        if (mViewPager != null && mViewPager.currentPage == 1) {
            ChatController.getInstance(application).notificationTabShown = true;
        }

        isStopped = false;
    }

    @Override
    public void onPause() {

        if (mViewPager != null && mViewPager.currentPage == 1) {
            ChatController.getInstance(application).notificationTabShown = false;
        }

        super.onPause();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    public void onDestroy() {
        // Leaving while on the notifications tab counts them as read: the unread count is reset,
        // and a framework notification tells other listeners that the count changed.
        if (mViewPager != null && mViewPager.currentPage == 1) {
            // 停留在“群通知”tab时退出，清除未读数
            sendMessageSync("reset_unread_group_notification_count", null);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_group_notification_unread_count_updated"));
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isStopped = true;
    }

    @Override
    protected final BaseFragment createFragment(int position) {
        // position must be 0 or 1, since the array has two slots; a child is built only when its
        // slot is empty.
        if (childFragments[position] == null) {
            switch (position) {
                case 0:
                    childFragments[position] = new GroupListFragment();
                    setBundleArguments(getBundleArguments());
                    break;
                case 1:
                    childFragments[position] = new GroupNotificationFragment();
                    setBundleArguments(getBundleArguments());
                    break;
            }
        }

        return childFragments[position];
    }

    @Override
    protected final void setupTabBar(LinearLayout layout) {
        super.setupTabBar(layout);
        topBarButton.setLabel(getResources().getString(R.string.im_entry_groups));
        topBarButton.setIcon(R.drawable.topbar_icon_add);
        topBarButton.showIcon(true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // On tab 1 the button shows the "more" icon when notificationListSize is above 0 and is
        // hidden when it is 0. The unread count is reset right away, so the red dot clears as soon
        // as the tab opens.
        if (tab.position == 1) {
            if (notificationListSize > 0) {
                topBarButton.setLabel(getResources().getString(R.string.im_entry_groups));
                topBarButton.setIcon(R.drawable.topbar_icon_more);
                topBarButton.showIcon(true);
            } else {
                topBarButton.getButtonView().setVisibility(View.GONE);
            }

            // 切换到“通知”TAB时，清除小红点
            sendMessageSync("reset_unread_group_notification_count", null);
            ChatController.getInstance(application).notificationTabShown = true;

            StatisticsTracker.getInstance().trackAction("tab_imgrp`qtz``");

        } else {
            // Back on tab 0, the add icon returns and the flag is cleared.
            topBarButton.setLabel(getResources().getString(R.string.im_entry_groups));
            topBarButton.setIcon(R.drawable.topbar_icon_add);
            topBarButton.showIcon(true);
            ChatController.getInstance(application).notificationTabShown = false;

            StatisticsTracker.getInstance().trackAction("tab_imgrp`qlb``");
        }
    }

    @Override
    public final void onAddClicked() {
        // The same button does different things per tab: tab 0 opens the search and create menu,
        // and tab 1 opens the clear dialog.
        int currentIndex = mViewPager.currentPage;
        switch (currentIndex) {
            case 0:
                // The menu is built once and reused. Item id 1 is search and id 0 is create,
                // matching the cases in onMenuSelected.
                if (popupMenu == null) {
                    popupMenu = new MenuPopupWindow(getActivity());
                    popupMenu.addMenuItem(1,
                            getString(R.string.im_group_search_grpchat),
                            R.drawable.menu_icon_search);
                    popupMenu.addMenuItem(0,
                            getString(R.string.im_group_create_grpchat),
                            R.drawable.menu_icon_add);
                    popupMenu.menuListener = this;
                }
                popupMenu.showAsDropDown(topBarButton, 0, 0);
                StatisticsTracker.getInstance().trackAction("btn_plus`imq``");
                break;

            case 1:
                // The dialog is built once, but its listener is replaced with a new
                // GroupConfirmListener on every tap.
                if (optionsDialog == null) {
                    optionsDialog = new ConfirmDialog(getEnvironment().getCurrentActivity(), true);
                    optionsDialog.setConfirmText(getString(R.string.clear));
                    optionsDialog.setCancelText(getEnvironment().getApplicationContext().getString(R.string.do_not_clear_notifi));
                    optionsDialog.setMessage(getEnvironment().getApplicationContext().getString(R.string.notifi_group_joinsuccess));
                }

                optionsDialog.listener = new GroupConfirmListener(this);
                optionsDialog.showWithOptions(true, false);
                break;

        }
    }

    @Override
    public void onMenuSelected(MenuPopupWindow menuWindow, MenuPopupWindow.MenuItem menuItem) {
        // Drops selections that arrive after the fragment has stopped, so a stopped fragment
        // starts no screen and sends no message.
        if (isStopped) {
            return;
        }
        switch (menuItem.id) {
            case 1:
                startFragment(SearchGroupFragment.class);
                StatisticsTracker.getInstance().trackAction("pg_searchgrp`imq_gd``");
                break;
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pull_up", false);
                // Creation uses the same framework message as the recommendation screen, with
                // is_pull_up false; the handler decides whether to navigate.
                sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);

                StatisticsTracker.getInstance().trackAction("btn_gotocreategrp`imq_gd``");
                break;
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification != null) {
            Bundle bundle = notification.mBundleData;
            if (bundle != null) {
                // A missing key reads as 0. The size is always stored, but the button changes only
                // while tab 1 is shown; otherwise onTabSelected applies it later. For example, a
                // size of 3 on tab 1 shows the "more" icon, and a size of 0 hides the button.
                notificationListSize = bundle.getInt("param_bundle_notification_list_size");
                if (mViewPager.currentPage == 1) {
                    if (notificationListSize == 0) {
                        topBarButton.getButtonView().setVisibility(View.GONE);
                    } else {
                        topBarButton.setLabel(getResources().getString(R.string.im_entry_groups));
                        topBarButton.setIcon(R.drawable.topbar_icon_more);
                        topBarButton.showIcon(true);
                    }
                }
            }
        }
    }

    /**
     * Static accessor for code outside the class; it returns the value taken in onCreate.
     */
    public static int getUnreadCount(MainGroupFragment fragment) {
        return fragment.unreadCount;
    }
}
