/*
 * Shows recommended game groups in a list and handles taps on its join button, group name and
 * create-group entry, each gated on a fresh login check. Joining either opens a verification page
 * or posts a JoinGroupRunnable on ChatController, depending on the group's join permission. Scroll
 * callbacks from the adapter store a position that switches the sliding drawer's touch mode, and
 * GroupListCallback fills the adapter through the static getAdapter.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.List;

public final class RecommendGameGroupListView extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
        SlidingDrawer.ScrollableView, RecommendGameGroupAdapter.OnScrollListener, DetailPage {

    /**
     * 加群时间
     */
    private long lastClickTime;

    public int gameId;
    public int subType;
    public String gameName;
    public boolean isLoaded;

    private Fragment ownerFragment;

    private int scrollPosition;

    private SlidingDrawer slidingDrawer;

    private String title;
    private String originalUrl;
    private String tagLabel;
    private boolean drawerOpened;
    private Application application;
    /**
     * RecommendGameGroupListView container
     */
    public View contentView;
    private RecommendGameGroupAdapter adapter;
    ListView listView;
    private View headerView;
    /**
     * Replaced as a whole by GroupListCallback with the list from the result bundle.
     */
    List<RecommendGameGroupInfo> groupList;

    /**
     * Static accessor that lets GroupListCallback reach the private adapter.
     */
    public static RecommendGameGroupAdapter getAdapter(RecommendGameGroupListView view) {
        return view.adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 加群
            case R.id.tv_action:
                // Every tap resets lastClickTime, even one that is ignored, so a tap only goes on
                // when it comes more than 3000 ms after the previous tap. Example: of taps at t,
                // t+2000 and t+4000, only the first runs, because each gap is 2000. The first tap
                // passes because lastClickTime starts at 0.
                long time = System.currentTimeMillis() - lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if (time > 3000 && lastClickTime > 0) {
                    if (!checkLogin()) {
                        showLoginDialog();
                        return;
                    }
                    // the clicked view's tag is a TextView whose tag holds the group
                    final RecommendGameGroupInfo info = (RecommendGameGroupInfo) ((TextView) v.getTag()).getTag();
                    StatisticsTracker.getInstance().track("btn_joingrp", "zq_wjqz-wjq", "" + gameId);
                    // Permission 1 opens the join verification page with type 1 and permission 2
                    // posts a direct join request; any other value does nothing beyond the
                    // tracking call.
                    if (info.joinPermission == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("groupId", info.id);
                        bundle.putInt("type", 1);
                        FrameworkFacade.getInstance().getEnvironment()
                                .startFragment(GroupJoinVerificationFragment.class.getName(), bundle);
                    } else if (info.joinPermission == 2) {
                        ChatController.getInstance(application).post(new JoinGroupRunnable(this, info), null);
                    }
                }
                break;
            case R.id.tv_groupName:
                if (!checkLogin()) {
                    showLoginDialog();
                    return;
                }
                // Opens the simple group info page with type 1 and guild id 0.
                final RecommendGameGroupInfo info = (RecommendGameGroupInfo) ((TextView) v.getTag()).getTag();
                StatisticsTracker.getInstance().track("pg_imgrpidx", "zq_wjqz-wjq", "" + gameId);
                Bundle data = new Bundle();
                data.putLong("groupId", info.id);
                data.putInt("type", 1);
                data.putLong("guildId", 0);
                FrameworkFacade.getInstance().getEnvironment()
                        .startFragment(GroupInfoSimpleFragment.class.getName(), data);
                break;
            case R.id.ll_creat_group:
                if (!checkLogin()) {
                    showLoginDialog();
                    return;
                }
                StatisticsTracker.getInstance().track("btn_gotocreategrp", "zq_wjqz-wjq", "" + gameId);
                Bundle bundle = new Bundle();

                bundle.putBoolean("is_pull_up", false);
                // Unless gameId differs from -1 and gameName is set, the click is only tracked and
                // nothing navigates.
                if (gameId != -1 && gameName != null) {
                    bundle.putInt("game_id", gameId);
                    bundle.putString("game_name", gameName);
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // Posting with zero delay runs the scroll after the current message rather than inside
        // this call.
        listView.postDelayed(new RecommendGameGroupScrollToTopRunnable(this), 0);
    }

    @Override
    public boolean isScroll() {
        return ViewHelper.isScrolledPastThreshold(this);
    }

    @Override
    public void setSlidingDrawer(SlidingDrawer slidingDrawer) {
        this.slidingDrawer = slidingDrawer;
    }

    @Override
    public void restoreScrollPosition() {
        // Reapplies the stored position, which also updates drawerOpened once a drawer is
        // attached.
        updateDrawerPosition(scrollPosition);
    }

    /**
     * update drawer position
     *
     * @param p position
     */
    private void updateDrawerPosition(int p) {
        // Stored even without a drawer, so restoreScrollPosition can apply it after
        // setSlidingDrawer has run. Positions above 5 give touch mode 0 with drawerOpened false;
        // positions up to 5 give mode 2 with drawerOpened true.
        scrollPosition = p;
        if (slidingDrawer != null) {
            if (p > 5) {
                slidingDrawer.setTouchMode(0);
                drawerOpened = false;
            } else {
                slidingDrawer.setTouchMode(2);
                drawerOpened = true;
            }
        }
    }

    @Override
    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    @Override
    public void onScrolled(int scrollY) {
        // The list counts as position 0 only when it rests at the very top with the header at top
        // 0; anything else is passed as 6 so that the above-5 branch is taken.
        if (headerView.getTop() == 0 && scrollY == 0) {
            updateDrawerPosition(0);
        } else {
            updateDrawerPosition(6);
        }
    }

    public static void doDestroy() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the event is not consumed here and normal touch handling still runs.
        adapter.onTouch(v, event);
        return false;
    }

    private void showLoginDialog() {
        LoginManager helper = LoginManager.getInstance();
        LoginRequest params = new LoginRequest(1);
        params.title = application.getString(R.string.login_dialog_str);
        params.subTitle = "";
        params.source = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wjqdltc";
        params.statInfo = statInfo;
        helper.setCallback(new LoginCallback(this, params));
    }

    private static boolean checkLogin() {
        // Refreshes the account state first, so the login check reflects the latest account data.
        AccountManager.getInstance().refresh();
        return AccountUtil.isLoggedIn();
    }

    @Override
    public void loadView() {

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
        return originalUrl;
    }



    @Override
    public void setOwerFragment(BaseTabFragment fragment) {
        ownerFragment = fragment;
    }

    private Environment environment;

    @Override
    public WebViewEx getWebView() {
        return null;
    }

    protected RecommendGameGroupListView() {
        super(null);
    }
}
