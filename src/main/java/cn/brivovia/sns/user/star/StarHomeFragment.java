/*
 * Shows a star's profile page: a header with background, avatar, name, rank, fan count and a
 * follow button, above a pager of four tabs inside a top sliding drawer with pull-to-refresh.
 * onCreateView binds the views once, reads the "ucid" and tab-label arguments, then either shows
 * the empty state for ucid 0 or starts loadStarDetail, which sends the response to
 * StarHomeRequestCallback. Public static accessors let helpers built with this fragment
 * (callbacks, pull listener, refresh task, title-bar listener) read and write its private and
 * inherited fields, for example setStarDetail, updateHeader, setupTabs and initPostModels.
 * followState changes only in updateFollowButton, which runs on the detail data and on
 * relationship notifications.
 */
package cn.brivovia.sns.user.star;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.MenuDrawer;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginManager;
import unnamed.ActionMenu;
import unnamed.AppInfoHelper;
import unnamed.Attachable;
import unnamed.BoardTypeNames;
import unnamed.CommonViewUtils;
import unnamed.DrawerPagerCallback;
import unnamed.FriendNavigator;
import unnamed.DetailPage;
import unnamed.Hideable;
import unnamed.ImageOptions;
import unnamed.ImageOptionsFactory;
import unnamed.ListenerScope;
import unnamed.MenuConfig;
import unnamed.MoreMenuItem;
import unnamed.PageAnnotation;
import unnamed.PullRefreshHeader;
import unnamed.PullRefreshListener;
import unnamed.RequestBuilder;
import unnamed.RequestExecutor;
import unnamed.ScopedRequestCallback;
import unnamed.TabVisibilityListener;
import unnamed.ShareHelper;
import unnamed.ShareUtils;
import unnamed.StarHomeMyThreadsListener;
import unnamed.StarHomePullListener;
import unnamed.StarHomeRefreshTask;
import unnamed.StarHomeRequestCallback;
import unnamed.StarHomeTabClickListener;
import unnamed.StarHomeTitleBarListener;
import unnamed.StarUserArguments;
import unnamed.StatisticsTracker;
import unnamed.TabChangeListener;
import unnamed.ToastUtil3;

/**
 * 明星主页
 */
@PageAnnotation(name = "star_detail")
@RegisterNotifications({
        "forum_star_count_changed",
        "base_biz_account_status_change",
        "sns_relationship_follow_user_state_change",
        "sns_relationship_follow_unfollow_user_state_change"
})
public class StarHomeFragment extends BaseTabFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, Hideable, Attachable {

    // Header views bound in onCreateView and filled by updateHeader; followButton is looked up
    // again in updateHeader before each update.
    private NGImageView backgroundImage;
    private NGImageView avatarImage;
    private TextView nameText;
    private TextView rankText;
    private TextView fansCountText;
    private Button followButton;
    // Star id from the "ucid" argument; 0 means no star, so the empty state is shown and nothing
    // is requested. It is the key for the detail request, for filtering notifications, and for
    // share links and statistics.
    private long starUcid;
    // Drawer anchored at the top, with the tab view pager set as its mainPager so the two stay
    // linked.
    private SlidingDrawer drawer;
    private PullRefreshHeader refreshHeader;
    private PtrFrameLayout refreshLayout;

    // The star-message menu item, also held in tabPages; bindConfig clears its red point.
    private MoreMenuItem postModel;

    // Menu items built by initPostModels in a fixed order: my threads, star message, share. Null
    // until that method runs.
    private ArrayList<MoreMenuItem> tabPages;
    // Star detail stored through setStarDetail. share, the avatar click and fan-count updates
    // check it for null; bindConfig reads forumId and userName from it directly, so it expects the
    // detail to be loaded first.
    private StarDetailInfo starDetail;
    // 当前关注状态
    private int followState;
    // Scope passed to ScopedRequestCallback for each detail request. It is created in onCreateView
    // before the first loadStarDetail call, which reads this field.
    private ListenerScope detailRequester;

    // Label of the tab to start on, exposed through getTabLabel. It is replaced by the
    // "bundle_tab_label" argument and restored to this default when that argument is null or
    // empty.
    private String currentTabLabel = "star_forum_post";


    // Activity class that hosts this page.
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    // Builds the view tree only while contentView is null, so a recreated view reuses the bound
    // views and neither reloads nor re-tracks. The returned view comes from the superclass.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sns_star_home, null);
            stateView = (NGStateView) findViewInContent(R.id.sv_content);
            drawer = (SlidingDrawer) findViewInContent(R.id.drawer);
            // Drawer mode 2 at the TOP position, with contentLoaded set so the drawer treats its
            // content as present.
            drawer.setDrawerMode(2);
            drawer.setDrawerPosition(MenuDrawer.Position.TOP);
            drawer.contentLoaded = true;

            tabLayout = (TabLayout) findViewInContent(R.id.tab_layout);
            viewPager = (CustomViewPager) findViewInContent(R.id.view_pager);
            // Page swiping is turned off through swipeAllowed; pages change through the tab layout
            // that setupTabs links to this pager.
            viewPager.setInterceptLocked(false);
            viewPager.swipeAllowed = false;
            /**
             * 将viewPager和抽屉绑定
             */
            drawer.mainPager = viewPager;

            /**
             * 标签页面切换监听器
             */
            tabLayout.tabSelectedListener = new TabChangeListener(this);
            // The avatar and the follow button both route clicks to onClick, which switches on the
            // view id.
            backgroundImage = (NGImageView) findViewInContent(R.id.background_image);
            avatarImage = (NGImageView) findViewInContent(R.id.avatar_image);
            /**
             * 为头像设置监听
             */
            avatarImage.setOnClickListener(this);
            nameText = (TextView) findViewInContent(R.id.name_text);
            fansCountText = (TextView) findViewInContent(R.id.fans_count_text);
            rankText = (TextView) findViewInContent(R.id.rank_text);
            followButton = (Button) findViewInContent(R.id.btn_sidebar_concern);
            followButton.setOnClickListener(this);
            // The refresh header is both the header view and a UI handler, so it follows pull
            // progress; the refresh behaviour itself lives in StarHomePullListener.
            refreshLayout = (PtrFrameLayout) findViewInContent(R.id.content_frame);
            refreshHeader = new PullRefreshHeader(getActivity());
            refreshLayout.setHeaderView((View) refreshHeader);
            refreshLayout.addPtrUIHandler((PullRefreshListener) refreshHeader);
            refreshLayout.setPtrHandler(new StarHomePullListener(this));

            drawer.setSlideEnabled(true);

            // CONTENT is set first and then replaced below by LOADING or EMPTY, depending on the
            // ucid.
            stateView.setState(NGStateView.State.CONTENT);

            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);

            toolBar.listener = new StarHomeTitleBarListener(this);
            toolBar.setMoreVisible(true);

            /**
             * 初始化菜单配置
             */
            cache = new MenuConfig();
            // The menu config points back to this fragment for binding (bindConfig), dismissal and
            // refresh.
            cache.configBinder = this;
            cache.dismissable = this;
            cache.refreshListener = this;

            // Must exist before loadStarDetail runs below, because each request wraps its callback
            // in this scope.
            detailRequester = new ListenerScope();
            Bundle bundle = getBundleArguments();
            // getLong falls back to 0 when the argument is absent, and 0 takes the empty-state
            // branch.
            starUcid = bundle.getLong("ucid", 0);
            currentTabLabel = bundle.getString("bundle_tab_label");
            if (TextUtils.isEmpty(currentTabLabel)) {
                currentTabLabel = "star_forum_post";
            }
            // With no star id, only the empty state is shown: no request and no statistics event.
            if (starUcid == 0) {
                showState(NGStateView.State.EMPTY, null, 0);
            } else {
                // LOADING stays until StarHomeRequestCallback handles the response.
                stateView.setState(NGStateView.State.LOADING);
                loadStarDetail(starUcid);
                // 统计
                StatisticsTracker.getInstance().trackEvent("pg_starprofile", "fx_mxbd_mxldy", String.valueOf(starUcid));
            }
        }
        // 调用父方法
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Only delegates to the superclass.
    @Override
    public void beforePopBackStackTo(Bundle bundle) {
        super.beforePopBackStackTo(bundle);
    }

    /**
     * 请求明星详情数据
     *
     * @param ucid
     */
    private void loadStarDetail(long ucid) {
        /**
         * 监听器
         */
        ListenerScope detailRequester = this.detailRequester;
        /**
         * 回调接口
         */
        StarHomeRequestCallback callback = new StarHomeRequestCallback(this);

        /**
         * 参数配置
         */
        RequestBuilder request = new RequestBuilder.Builder().setParams(RequestBuilder.newParams().put("starUcid", ucid).build()).setPath("/api/profile.star.detail").setPolicy(5).setResultType(StarDetailInfo.class).build();
        /**
         * 请求
         */
        new RequestExecutor(request).execute(new ScopedRequestCallback(detailRequester, callback));
    }


    // Handles the four ids registered on the class. The follow-state branches act only when the
    // notification's targetUcid equals starUcid, so changes for other users are ignored.
    @Override
    public void onNotify(Notification notification) {
        if ("forum_star_count_changed".equals(notification.mId)) {
            // 无需处理
        } else if (notification.mId.equals("sns_relationship_follow_user_state_change")) {
            // A missing targetUcid reads as 0, which matches no loaded star because a 0 id never
            // loads.
            long ucid = notification.mBundleData.getLong("targetUcid", 0);
            FollowUserResult result = notification.mBundleData
                    .getParcelable("key_bundle_relationship_result");
            if (result != null && ucid == starUcid) {
                updateFollowButton(result.getFollowStatus());
            }
        } else if ("base_biz_account_status_change"
                .equals(notification.mId)) {
            //用户登录账号之后发送查询请求，在回调中修改
            Bundle bundle = new Bundle();
            // After a login-state change the follow state is queried again; the button changes
            // only if the reply carries a result.
            bundle.putLong("targetUcid", starUcid);
            sendMessageForResult("sns_relationship_follow_user_status",
                    bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            FollowUserResult result = bundle
                                    .getParcelable("key_bundle_relationship_result");
                            if (result != null) {
                                int followStatus = result.getFollowStatus();
                                updateFollowButton(followStatus);
                            }
                        }
                    });
        } else if ("sns_relationship_follow_unfollow_user_state_change"
                .equals(notification.mId)) {
            // Adjusts the local fan count without reloading: status 1 or 3 adds one and anything
            // else subtracts one. The shown value is clamped at 0, so a stored count of 0 followed
            // by an unfollow becomes -1 but displays 0.
            long ucid = notification.mBundleData.getLong("targetUcid", 0);
            FollowUserResult result = notification.mBundleData
                    .getParcelable("key_bundle_relationship_result");
            if (result != null && ucid == starUcid) {
                int followStatus = result.getFollowStatus();
                if (starDetail != null) {
                    if (followStatus == 1
                            || followStatus == 3) {
                        starDetail.fansCount++;
                    } else {
                        starDetail.fansCount--;
                    }
                    int fansCount = starDetail.fansCount < 0 ? 0
                            : starDetail.fansCount;
                    fansCountText.setText(application.getString(
                            R.string.sns_star_home_text_5,
                            CommonViewUtils.formatCount(fansCount)));
                }

            }
        }
    }

    // Records the state, re-enables the button and picks its text: 1 and 3 each have their own
    // string, and every other state shows the follow string. State 9 additionally hides the
    // button, and any other state makes it visible again.
    private void updateFollowButton(int state) {
        followState = state;
        followButton.setEnabled(true);
        if (state == 1) {
            followButton.setText(application.getString(R.string.sns_star_home_text));
        } else if (state == 3) {
            followButton.setText(application.getString(R.string.sns_other_home_page_text));
        } else {
            followButton.setText(application.getString(R.string.im_entry_follow));
        }
        if (state == 9) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    // Builds share parameters from the star detail when it exists: the title wraps userName (or an
    // empty string) in a format string, and the icon is photoUrl or null.
    @Override
    public final void share() {
        ShareParameter parameters = new ShareParameter();
        String title = "";
        if (starDetail != null) {
            title = starDetail.userName;
        }

        title = getString(R.string.sns_star_home_text_7, title);

        String content = getString(R.string.sns_star_home_text_6);

        // The inner string, formatted with starUcid, is percent-encoded by Uri.encode and passed
        // as an argument to the outer format, so it sits inside the outer string as a single
        // value.
        String url = getString(R.string.sns_star_home_text_3, starUcid, Uri.encode(getString(R.string.sns_star_home_text_4, starUcid)));

        String photoUrl = starDetail == null ? null : starDetail.photoUrl;
        parameters.put("title", title);
        // The lazy regex removes each tag, newlines included, for example "<b>hi</b>" becomes
        // "hi".
        parameters.put("content", content.replaceAll("<(.|\n)*?>", ""));
        parameters.put("shareUrl", url);
        parameters.put("adWord", "");
        parameters.put("adUrl", "");
        parameters.put("iconUrl", photoUrl);
        parameters.put("from", "self");
        // prepare runs on the parameters before they are handed to ShareUtils with the current
        // activity.
        ShareHelper.prepare(parameters);
        ShareUtils.share(getActivity(), parameters);
    }

    // Opens the star's post message list for its forum, clears the red point on postModel, then
    // broadcasts the forum id. It needs starDetail and postModel to be set, so initPostModels must
    // have run.
    @Override
    public final void bindConfig(MenuConfig cache) {
        ActionMenu.openMessageList(cache, starDetail.forumId, starDetail.userName + "-贴子动态", 2);
        postModel.redPointNumber = 0;
        postModel.showRedPoint = false;

        Bundle bundle = new Bundle();
        bundle.putInt("fid", starDetail.forumId);
        sendNotification("star_detail_click_post_new_message", bundle);
    }

    // Hands the my-threads listener to runWhenReady together with a prompt string and the
    // "floatview" source tag.
    @Override
    public final void onFloatClick() {
        runWhenReady(new StarHomeMyThreadsListener(this), application.getString(R.string.posts_detail_login_my_threads), "", "floatview", "");
    }

    // Handles the follow button and the avatar, then always passes the click to the superclass.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sidebar_concern:
                Bundle bundle = new Bundle();
                bundle.putLong("targetUcid", starUcid);
                bundle.putBoolean("ignore_login_callback", true);
                String action;
                // States 1 and 3 both send the cancel action; every other state sends add.
                if (followState == 1) {
                    // 取消关注
                    action = "sns_relationship_follow_star_cancel";
                } else if (followState == 3) {
                    // 取消关注
                    action = "sns_relationship_follow_star_cancel";
                } else {
                    // 添加关注
                    action = "sns_relationship_follow_star_add";
                }
                // Records "y" when currently following (1 or 3), "n" otherwise, plus a board key
                // derived from the state.
                StatisticsTracker.getInstance().trackEventWithState("btn_attention", "mxbl_all", (followState == 1 || followState == 3) ? "y" : "n", BoardTypeNames.getBoardKey(followState));
                // The reply is ignored; the button and fan count change when the relationship
                // notification arrives in onNotify.
                sendMessageForResult(action, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // 关注状态在收到关系变更通知时更新
                    }
                });
                break;
            case R.id.avatar_image:
                // Ignored until the detail has loaded.
                if (starDetail != null) {
                    Bundle bl = new Bundle();
                    long ucid = starDetail.ucid;
                    LoginManager.getInstance();
                    // Taps on one's own star page are tracked separately; navigation then opens
                    // the user home for starUcid with the star name as title.
                    if (ucid == LoginManager.getUcid()) {
                        StatisticsTracker.getInstance().trackAction("detail_myhome", "wdzy_all_mxbl_all");
                    }
                    bl.putString("title", starDetail.userName);
                    FriendNavigator.openUserHome(starUcid, 16, null, bl);
                }
                break;

            default:
                break;
        }
        super.onClick(view);
    }

    // One of several static accessors for helper classes; getViewPager, getTabViewPager,
    // getPagerForTabs, getPagerForContent and getPagerForScroll all return the same viewPager.
    public static CustomViewPager getViewPager(StarHomeFragment fragment) {
        return fragment.viewPager;
    }


    // Stores the detail and returns the same object.
    public static StarDetailInfo setStarDetail(StarHomeFragment fragment, StarDetailInfo info) {
        fragment.starDetail = info;
        return info;
    }

    public static void requestStarDetail(StarHomeFragment fragment, long ucid) {
        fragment.loadStarDetail(ucid);
    }

    // Delegates to the superclass's scrollTabToTop for the given page.
    public static void attachTabContent(StarHomeFragment fragment, DetailPage page) {
        fragment.scrollTabToTop(page);
    }

    public static void trackTabViewFor(StarHomeFragment fragment, String tabLabel) {
        fragment.trackTabView(tabLabel);
    }

    public static SlidingDrawer getDrawer(StarHomeFragment fragment) {
        return fragment.drawer;
    }

    // The tab at position is cast to Fragment and then to DrawerPagerCallback, so a tab that is
    // not both throws ClassCastException; the drawer and pager are then attached to it.
    public static void bindTabPage(StarHomeFragment fragment,  int position) {
        //将抽屉和ViewPager绑定
        DetailPage page = fragment.getTab(position);
        ((DrawerPagerCallback) (Fragment) page).attachViews(fragment.drawer, fragment.viewPager);
    }

    // Builds the four tabs in a fixed order, so positions 0 to 3 are posts, rank, guild and fan
    // groups. It then installs a new TabPagerAdapter and links the tab layout to the pager. The
    // labels set here are the ones trackTabView maps to page ids.
    public static void setupTabs(StarHomeFragment fragment,  StarDetailInfo starDetailInfo) {

        int forumId = starDetailInfo.forumId;
        long ucid = starDetailInfo.ucid;
        String userName = starDetailInfo.userName;

        Environment environment = fragment.getEnvironment();


        List<DetailPage> tabs = new ArrayList<DetailPage>();

        // 贴子
        String postingString = null;

        // The tab title falls back to the resource string when empty.
        if (TextUtils.isEmpty(postingString)) {
            postingString = BrivoViaClientApplication.getInstance().getString(R.string.sns_star_home_text_9);
        }

        ForumListFragment postingTab = new ForumListFragment();
        postingTab.setEnvironment(environment);
        postingTab.setTitle(postingString);
        postingTab.tagLabel = "star_forum_post";

        Bundle args = new Bundle();
        args.putInt("fid", forumId);
        // Passes the forum id bundle together with the star id and name to the posts tab.
        StarUserArguments.setStarUserArguments(args, postingTab, ucid, userName);

        tabs.add(postingTab);
        // 贴子完

        // 排行榜
        String rankingString = null;
        if (TextUtils.isEmpty(rankingString)) {
            rankingString = BrivoViaClientApplication.getInstance().getString(R.string.sns_star_home_text_10);
        }
        StarListFragment rankingTab = new StarListFragment();
        rankingTab.setEnvironment(environment);
        rankingTab.setTitle(rankingString);
        rankingTab.tagLabel = "star_rank";

        Bundle argsRanking = null;
        StarUserArguments.setStarUserArguments(argsRanking, rankingTab, ucid, userName);

        tabs.add(rankingTab);
        // 排行榜完

        // 公会
        String guildString = null;
        if (TextUtils.isEmpty(guildString)) {
            guildString = BrivoViaClientApplication.getInstance().getString(R.string.sns_star_home_text_8);
        }

        // Guild page URL on the web host: with ucid 42 and name "abc" it ends in
        // "/star/guild/base.html?starUcid=42&starUserName=abc".
        String url = new StringBuilder(AppInfoHelper.getWebHost(BrivoViaClientApplication.getInstance())).append("/star/guild/base.html?")
                .append("starUcid=").append(ucid).append("&")
                .append("starUserName=").append(userName)
                .toString();


        StarWebFragment guildTag = new StarWebFragment();
        Bundle argsBundle = new Bundle();
        argsBundle.putString("url", url);
        // The web tab gets the URL both as a bundle argument and as originalUrl.
        guildTag.setBundleArguments(argsBundle);
        guildTag.setTitle(guildString);
        guildTag.tagLabel = "star_fans_guild";
        guildTag.originalUrl = url;

        tabs.add(guildTag);
        // 公会完

        // 粉丝群列表
        StarGroupListFragment groupTab = new StarGroupListFragment();
        groupTab.setEnvironment(environment);
        groupTab.setTitle(BrivoViaClientApplication.getInstance().getString(R.string.sns_star_home_title));
        groupTab.tagLabel = "star_im_group";
        // The group list is keyed by the star's user name.
        groupTab.keyword = userName;


        tabs.add(groupTab);
        // 粉丝群列表完


        fragment.setTabs(tabs);

        // The adapter is an inner instance bound to this fragment and uses the child fragment
        // manager, so tab fragments are nested under this one.
        fragment.viewPager.setAdapter(fragment.new TabPagerAdapter(fragment.getChildFragmentManager()));
        fragment.tabLayout.setupWithViewPager(fragment.viewPager);
    }

    // Tells a page that implements TabVisibilityListener it is shown, hides the soft keyboard, and
    // records a page view for the tab's label.
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.position;
        DetailPage page = getTab(position);
        if (page instanceof TabVisibilityListener) {
            ((TabVisibilityListener) page).onShow();
        }
        ToastUtil3.hideSoftInput(application, viewPager.getWindowToken());
        trackTabView(getTab(position).getTagLabel());
    }

    public static CustomViewPager getTabViewPager(StarHomeFragment fragment) {
        return fragment.viewPager;
    }

    // Maps a tab label to a statistics page id, for example "star_rank" to "pg_topfans". An
    // unknown label leaves the id null, and the event is still sent with the star id.
    private void trackTabView(String tabLabel) {
        String entryId = null;
        if ("star_forum_post".equals(tabLabel)) {
            entryId = "pg_bbs";
        } else if ("star_rank".equals(tabLabel)) {
            entryId = "pg_topfans";
        } else if ("star_fans_guild".equals(tabLabel)) {
            entryId = "pg_guild";
        } else if ("star_im_group".equals(tabLabel)) {
            entryId = "pg_group";
        }
        StatisticsTracker.getInstance().trackEvent(entryId, "mxldy_all", String.valueOf(starUcid));
    }

    // Tells a page that implements TabVisibilityListener it is hidden.
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.position;
        DetailPage page = getTab(position);
        if (page instanceof TabVisibilityListener) {
            ((TabVisibilityListener) page).onHide();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Serves pages from the outer fragment's tab list, so the count is the size of that list and
    // the item at a position is the tab at that position.
    public final class TabPagerAdapter extends FragmentPagerAdapter {
        /** The page whose tabs this adapter holds (StarHomeRefreshTask rebinds through it). */
        public final StarHomeFragment fragment = StarHomeFragment.this;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return (Fragment) getTab(position);
        }

        @Override
        public final int getCount() {
            return tabs.size();
        }

        /**
         * After every update pass it posts a StarHomeRefreshTask with no delay, so the task runs
         * on a later turn of the container's message queue, after this update completes.
         */
        @Override
        public final void finishUpdate(final ViewGroup container) {
            super.finishUpdate(container);
            container.postDelayed(new StarHomeRefreshTask(this), 0);
        }


        /**
         * Returns an empty title when there is no tab at the position.
         */
        @Override
        public final CharSequence getPageTitle(int position) {
            DetailPage page = getTab(position);

            return page != null ? page.getTitle() : "";
        }
    }

    // Avatar display options shared by all instances. They are built on the first avatar load,
    // with a corner radius taken from a dimension resource and the default avatar as placeholder.
    private static ImageOptions.DisplayOptions photoOptions;

    // Fills the header from the detail: an empty background URL clears the background to
    // transparent and an empty photo URL shows the default avatar. Name, rank (from orderNo),
    // follow state, page title and formatted fan count are set from the same object. The views
    // must already be bound by onCreateView.
    public static void updateHeader(StarHomeFragment fragment, StarDetailInfo starDetailInfo) {
        if (TextUtils.isEmpty(starDetailInfo.backgroundUrl)) {
            fragment.backgroundImage.setImageResource(android.R.color.transparent);
        } else {
            fragment.backgroundImage.loadImage(starDetailInfo.backgroundUrl, ImageOptionsFactory.getEmptyImageOptions(), null);
        }

        if (TextUtils.isEmpty(starDetailInfo.photoUrl)) {
            fragment.avatarImage.setImageResource(R.drawable.im_avatar_default);
        } else {

            NGImageView ngImageView = fragment.avatarImage;
            String photoUrl = starDetailInfo.photoUrl;

            if (photoOptions == null) {
                photoOptions = ImageOptionsFactory.getRoundIconOptionsWithRadius(
                        R.drawable.im_avatar_default, 0, 0, (int) fragment.application.getResources().getDimension(R.dimen.sns_star_home_2)
                );
            }
            ngImageView.loadImage(photoUrl, photoOptions, null);
        }
        fragment.nameText.setText(starDetailInfo.userName);
        fragment.rankText.setText(fragment.application.getString(R.string.sns_star_home_text_2, starDetailInfo.orderNo));
        // The follow button is looked up again in the content view before its state is applied.
        fragment.followButton = (Button) fragment.findViewInContent(R.id.btn_sidebar_concern);
        fragment.updateFollowButton(starDetailInfo.followStatus);
        fragment.setTitle(starDetailInfo.userName);

        fragment.fansCountText.setText(fragment.application.getString(R.string.sns_star_home_text_5, CommonViewUtils.formatCount(starDetailInfo.fansCount)));
    }

    public static long getUcid(StarHomeFragment fragment) {
        return fragment.starUcid;
    }

    public static PtrFrameLayout getRefreshLayout(StarHomeFragment fragment) {
        return fragment.refreshLayout;
    }

    public static NGStateView getStateView(StarHomeFragment fragment) {
        return fragment.stateView;
    }

    public static StarDetailInfo getStarDetail(StarHomeFragment fragment) {
        return fragment.starDetail;
    }

    // Creates the menu item list on each call, keeping postModel as the same instance stored at
    // index 1.
    public static void initPostModels(StarHomeFragment fragment) {
        fragment.tabPages = new ArrayList<MoreMenuItem>();
        fragment.postModel = ActionMenu.createStarMessageItem();
        fragment.tabPages.add(ActionMenu.createMyThreadItem());
        fragment.tabPages.add(fragment.postModel);
        fragment.tabPages.add(ActionMenu.createShareItem());
    }

    public static String getTabLabel(StarHomeFragment fragment) {
        return fragment.currentTabLabel;
    }

    /**
     * 请求error
     */
    public static void showErrorState(StarHomeFragment fragment) {
        // Shows the error state; a tap on the error view is then handled by
        // StarHomeTabClickListener.
        fragment. showState(NGStateView.State.ERROR, null, 0);
        fragment. stateView.setOnErrorViewClickListener(new StarHomeTabClickListener(fragment));
    }

    public static BrivoViaClientApplication getApplication(StarHomeFragment fragment) {
       return fragment.application;
    }

    public static CustomViewPager getPagerForTabs(StarHomeFragment fragment) {
        return fragment.viewPager;
    }

    public static CustomViewPager getPagerForContent(StarHomeFragment fragment) {
        return fragment.viewPager;
    }

    public static ArrayList getPageList(StarHomeFragment fragment) {
        return fragment.tabs;
    }

    public static ArrayList getTabPages(StarHomeFragment fragment) {
        return fragment.tabPages;
    }

    public static SubToolBar getToolBar(StarHomeFragment fragment) {
        return fragment.toolBar;
    }

    public static SubToolBar getSubToolBar(StarHomeFragment fragment) {
        return fragment.toolBar;
    }

    public static CustomViewPager getPagerForScroll(StarHomeFragment fragment) {
        return fragment. viewPager;
    }
}
