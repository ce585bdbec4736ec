/*
 * Shows another user's profile page and the actions a viewer can take on it. onCreateView wires
 * the views once. loadUserInfo then asks the framework for the profile by message, but only when
 * none is held or a reload is forced, and bindHomePageInfo fills every section from the reply,
 * hiding sections the user closed. bindHomePageInfo also works out the header height that
 * onScrollChanged uses to fade the toolbar in as the page scrolls. Buttons and menu items send
 * framework messages to follow, blacklist, set a remark, report, chat or delete a friend, and the
 * registered notifications keep followStatus, blacklistStatus and the fan count current. Page type
 * 11 selects a compact mode that shows a placeholder at once and reports load errors as toasts.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.home.main.common.MyViewPager;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.widget.TouchableGridView;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.slidingmenu.SlideShowPageIndicator;
import cn.brivovia.library.uilib.generic.DrawableCenterButton;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserRemarkInfo;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppComponents;
import unnamed.LoginManager;
import unnamed.PopupMenuHelper;
import unnamed.AccountHelper;
import unnamed.DownloadHelper;
import unnamed.VoiceManager;
import unnamed.AudioPlayer;
import unnamed.VoiceInfo;
import unnamed.VoiceInfoFactory;
import unnamed.MenuPopupWindow;
import unnamed.ChatConstants;
import unnamed.LoginRequest;
import unnamed.ImageOptions;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptionsFactory;
import unnamed.StatisticsTracker;
import unnamed.ViewHelper;
import unnamed.PageAnnotation;
import unnamed.StatsTracker;
import unnamed.Logger;
import unnamed.ConfirmDialog;
import unnamed.AppInfoUtils;
import unnamed.DownloadStatusUtils;
import unnamed.ForumToastUtils;
import unnamed.GamePagerAdapter;
import unnamed.TopicPhotoAdapter;
import unnamed.OtherHomePageClickListener;
import unnamed.OtherHomeRelationCallback;
import unnamed.OtherHomeRefreshClickListener;
import unnamed.OtherHomeTitleBarListener;
import unnamed.OtherHomeTextPanelListener;
import unnamed.OtherHomeTagClickListener;
import unnamed.OtherHomeFollowCallback;
import unnamed.CountFormatter;
import unnamed.ViewTransformUtils;

/**
 * onNotify dispatches on the three notification ids named here. The class implements the pager,
 * click, item, scroll, download, audio, menu and confirm-dialog listener interfaces, so this one
 * instance is the callback target for all of those widgets and services.
 */
@RegisterNotifications({"sns_relationship_follow_user_state_change", "sns_relationship_blacklist_state_change", "sns_relationship_follow_unfollow_user_state_change"})
@PageAnnotation(pageName = "other_home")
public class OtherHomePageFragment extends BrivoviaBizFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, INotify, PullScrollView.OnScrollChangedListener, DownloadHelper.DownloadTaskListener, AudioPlayer.AudioPlayListener, MenuPopupWindow.OnMenuSelectedListener, ConfirmDialog.ConfirmDialogListener {
    // Blacklist relation to the viewed user. getRelationTag reads 1 and 2, the blacklist menu item
    // treats 1 or 3 as already listed, and updateFollowButton resets it to 0 whenever followStatus
    // is 1 or 3.
    public int blacklistStatus;
    // Read from the "other_ucid" argument on every onCreateView call, outside the one-time setup.
    // It is the target id in every request this page sends.
    public long otherUcid;
    // Taken from the "type" argument. The value 11 turns on compact mode, and the value also picks
    // the statistics page label in loadUserInfo and getStatPage.
    public int pageType;
    public MenuPopupWindow menuDialog;
    public UserHomePageInfo homePageInfo;
    public SubToolBar toolBar;
    public NGStateView stateView;
    // Captured once during setup as the decimal string of the logged-in account's ucid.
    public String selfUcid;
    private DraggableGridView photoGrid;
    private MyViewPager gameViewPager;
    private TouchableGridView movingGrid;
    // Comes from the "stat_info" argument. For page type 0 its a1 field is the statistics label,
    // and it may be null.
    StatInfo statInfo;
    // Set by the loadUserInfo callback from pageType. It stays null before the first successful
    // load and for types 0, 3 and 5, and the follow button statistics read it as it stands.
    String statPageName;
    // Overwritten from a boolean resource on every onCreateView. When false, the guild section,
    // the toolbar's more button, the bottom bar and the state view's error button are hidden.
    boolean showFullProfile = true;
    private NGImageView guildIcon;
    private ImageLoaderFacade imageConfig;
    private ImageOptions.DisplayOptions displayOptions;
    // Guards the one-time setup in onCreateView, so a retained rootView is not re-wired and its
    // data is not reloaded when the view is created again.
    private boolean isViewInitialized = false;
    private PullScrollView scrollView;
    // Set once the first scroll event has measured maxScroll. After that, the measurement is not
    // repeated for the life of the fragment.
    private boolean isMaxScrollMeasured;
    // Total pixel height of the photo header. bindHomePageInfo computes it, it is passed to the
    // scroll view, and it caps maxScroll.
    private int headerHeight;
    private int maxScroll;
    // Negative top margin that shifts the background image up so that only its lower part shows
    // behind the header.
    private int scrollOffset;
    private ImageView backgroundImage;
    // Header top padding taken from a dimension resource. It is set once during setup and not
    // changed by bindHomePageInfo.
    private int topPadding;
    // Header bottom padding. It is 20dp when the voice row is shown, 10dp when it is not, and 0
    // when the photo grid is hidden.
    private int bottomPadding;
    private int signTopPadding;
    // Stored in onAttach. Binding steps that build adapters, voice info or the activity strip are
    // skipped while it is null.
    private Activity hostActivity;
    private boolean isFriend;
    private LinearLayout voiceLayout;
    private String voiceUrl;
    private TextView voiceText;
    private ImageView genderIcon;
    private ImageView memberIcon;
    private ImageView biggieIcon;
    TextView nameText;
    private TextView ucidText;
    private TextView locationText;
    private TextView signText;
    private RelativeLayout nameContainer;
    private TextView regTimeText;
    private TextView levelText;
    private TextView levelNameText;
    private TextView fansText;
    private LinearLayout signLayout;
    private LinearLayout infoLayout;
    private View infoView;
    private View biggieDivider;
    private View biggieView;
    private TextView biggieText;
    private RelativeLayout guildSection;
    private View movingSection;
    private TopicPhotoAdapter movingAdapter;
    private View guildDivider;
    private TextView guildNameText;
    private TextView guildLevelText;
    private TextView guildTitleText;
    private TextView gameEmptyText;
    private TextView guildEmptyText;
    private View movingDivider;
    private TextView movingCountText;
    private TextInfoPanel postPanel;
    private RelativeLayout gameSection;
    private SlideShowPageIndicator gameIndicator;
    private DrawableCenterButton followButton;
    private DrawableCenterButton chatButton;
    private LinearLayout bottomBar;
    private View bottomDivider;
    // True when pageType is 11. In compact mode the state view is not switched to loading, and
    // load errors become toasts.
    private boolean isCompactMode;
    private String pageTitle;
    // What PhotoViewFragment receives when a photo is tapped. It is either the server's photo list
    // or a one-entry list built from the avatar.
    private UserPhotoInfo photoInfo;
    // Follow relation to the viewed user. It is filled from the profile and from follow
    // notifications; 1 or 3 make the follow button send a cancel request, and 9 hides the button.
    private int followStatus;
    // Fan count shown on the page. A follow or unfollow notification moves it by one, so it can
    // drift from the server until the next reload.
    private int fansCount;
    String loadDataType;
    private LinearLayout headerLayout;
    private LinearLayout hobbyContainer;
    private View hobbyDivider;

    // Voice clip built from voiceUrl when the profile carries an open voice entry. While it is
    // null, playVoice does nothing.
    private VoiceInfo voiceSource;
    // Becomes true only inside the profile-request callback, whether the request succeeded or
    // failed. onItemClick ignores photo taps until then.
    boolean isDataLoaded;

    // loadDataType starts as the cache value and is switched to the net value once a network reply
    // has been bound.
    public OtherHomePageFragment() {
        this.loadDataType = "load_data_type_cache";
        this.isDataLoaded = false;
    }

    // Public static wrapper that lets code outside the class start a chat through the private
    // startChat.
    public static void openChat(OtherHomePageFragment fragment) {
        fragment.startChat();
    }

    // Public static wrapper around the private showRemarkDialog, so a login callback can open the
    // dialog with the Bundle it was given.
    public static void openRemarkDialog(OtherHomePageFragment fragment, Bundle msgData) {
        fragment.showRemarkDialog(msgData);
    }

    // Public static wrapper around loadUserInfo. Passing true forces a network reload even when a
    // profile is already held.
    public static void reloadUserInfo(OtherHomePageFragment fragment, boolean isRemoveRemark) {
        fragment.loadUserInfo(isRemoveRemark);
    }

    public static UserHomePageInfo getHomePageInfo(OtherHomePageFragment fragment) {
        return fragment.homePageInfo;
    }

    // Opens the viewed user's thread list. It does nothing when otherUcid is zero or negative,
    // which happens when the argument was missing.
    public static void openMyThreads(OtherHomePageFragment fragment) {
        if (fragment.otherUcid > 0L) {
            Bundle args = new Bundle();
            // The (int) cast keeps only the low 32 bits of the long id, so the receiving fragment
            // sees the id as an int.
            args.putInt("ucid", (int) fragment.otherUcid);
            args.putInt("index", 0);
            args.putInt("from", 28);
            StatsTracker.getInstance().statWithA2A3("btn_activities", "grzy_tdtz", "", "");
            fragment.startFragment(MyThreadsFragment.class, args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Read before the rootView check, so a changed resource value takes effect even when the
        // view is reused.
        showFullProfile = context.getResources().getBoolean(R.bool.show_push_notify_settings);
        // The inflated view is kept across calls. isDataLoaded is reset only when a fresh view is
        // inflated, so a reused view keeps its loaded state.
        if (this.rootView == null) {
            isDataLoaded = false;
            this.rootView = inflater.inflate(R.layout.sns_other_home_page_3, viewGroup, false);
        }
        Bundle args = getBundleArguments();
        this.otherUcid = args.getLong("other_ucid");
        if (!this.isViewInitialized) {
            this.pageTitle = args.getString("title");
            this.pageType = args.getInt("type");
            // Compact mode also marks the user as a friend until a loaded profile supplies the
            // real flag.
            this.isCompactMode = this.pageType == 11;
            this.isFriend = isCompactMode;
            this.statInfo = args.getParcelable("stat_info");
            AppComponents.getInstance().getAccountHelper();
            // The helper getter's return value is discarded, and the ucid comes from the static
            // AccountHelper.getUcid call.
            this.selfUcid = String.valueOf(AccountHelper.getUcid());
            this.topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.im_home_header_height);

            stateView = (NGStateView) findViewById(R.id.state_view);
            // In the state view, a tap on the empty state and a tap on retry each get their own
            // listener object.
            stateView.setOnEmptyClickListener(new OtherHomePageClickListener(this));
            stateView.setOnRetryClickListener(new OtherHomeRefreshClickListener(this));

            this.imageConfig = ImageLoaderFacade.getInstance();
            this.displayOptions = ImageOptionsFactory.getRoundedAlphaOptions(6);
            this.backgroundImage = (ImageView) findViewById(R.id.iv_background);
            this.scrollView = (PullScrollView) findViewById(R.id.sv_scroll_view);
            this.scrollView.headerView = this.backgroundImage;
            this.headerLayout = (LinearLayout) findViewById(R.id.ll_header);
            this.photoGrid = ((DraggableGridView) findViewById(R.id.gv_photo));
            // The photo grid here is read-only: no dragging and no editing. Item taps go to this
            // fragment's onItemClick.
            photoGrid.draggable = false;
            photoGrid.itemClickListener = this;
            photoGrid.editable = false;
            this.toolBar = ((SubToolBar) findViewById(R.id.cmn_toolbar));
            toolBar.listener = new OtherHomeTitleBarListener(this);
            toolBar.moreButton.hasTip = false;
            toolBar.setMoreVisible(true);
            toolBar.showShareButton();

            this.voiceLayout = (LinearLayout) findViewById(R.id.ll_voice_layout);
            this.voiceText = (TextView) findViewById(R.id.tv_voice_title);
            this.nameText = (TextView) findViewById(R.id.tv_name);
            this.genderIcon = (ImageView) findViewById(R.id.iv_gender);
            this.memberIcon = (ImageView) findViewById(R.id.iv_avatar_frame);
            this.ucidText = (TextView) findViewById(R.id.tv_ucid);
            this.levelText = (TextView) findViewById(R.id.tv_level);
            this.levelNameText = (TextView) findViewById(R.id.tv_level_name);
            this.locationText = (TextView) findViewById(R.id.tv_location);
            this.nameContainer = (RelativeLayout) findViewById(R.id.rl_name_container);
            this.infoView = findViewById(R.id.ll_info);
            this.biggieIcon = (ImageView) findViewById(R.id.iv_biggie_icon);

            this.infoLayout = (LinearLayout) findViewById(R.id.ll_location);
            this.signText = (TextView) findViewById(R.id.tv_sign);
            this.signLayout = (LinearLayout) findViewById(R.id.ll_sign);
            this.fansText = (TextView) findViewById(R.id.tv_fans);
            this.regTimeText = (TextView) findViewById(R.id.tv_reg_time);

            this.biggieDivider = findViewById(R.id.v_biggie_line);
            this.biggieView = findViewById(R.id.biggie_view);
            this.biggieText = (TextView) findViewById(R.id.tv_biggie_title);

            this.guildSection = (RelativeLayout) findViewById(R.id.rl_guild);
            this.guildIcon = (NGImageView) findViewById(R.id.nv_guild_icon);
            this.guildNameText = (TextView) findViewById(R.id.tv_guild_name);
            this.guildLevelText = (TextView) findViewById(R.id.tv_guild_level);
            this.guildTitleText = (TextView) findViewById(R.id.tv_guild_title);
            this.guildEmptyText = (TextView) findViewById(R.id.tv_empty_hint);
            this.guildDivider = findViewById(R.id.v_guild_line);
            this.postPanel = (TextInfoPanel) findViewById(R.id.post_panel);
            postPanel.setTitle(getString(R.string.sns_other_home_page_title));
            postPanel.setContentHint(getString(R.string.sns_other_home_page_hint));
            postPanel.listener = new OtherHomeTextPanelListener(this);

            this.movingSection = findViewById(R.id.rl_user_moving);
            this.movingDivider = findViewById(R.id.v_moving_line);
            this.movingGrid = (TouchableGridView) findViewById(R.id.gv_moving_pics);
            // The activity strip is disabled and copies its parent's pressed state, so a press
            // shows on the whole movingSection row, whose click listener opens the activity list.
            this.movingGrid.setClickable(false);
            this.movingGrid.setPressed(false);
            this.movingGrid.setEnabled(false);
            this.movingGrid.setDuplicateParentStateEnabled(true);
            this.movingCountText = (TextView) findViewById(R.id.tv_moving_count_text);
            this.gameSection = (RelativeLayout) findViewById(R.id.rl_play_game);
            this.gameEmptyText = (TextView) findViewById(R.id.tv_play_game_empty);
            this.gameViewPager = (MyViewPager) findViewById(R.id.vp_game);
            this.gameIndicator = (SlideShowPageIndicator) findViewById(R.id.spi_game);
            // The indicator's 5dp spacing is converted to pixels with the current display density.
            gameIndicator.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, context.getResources().getDisplayMetrics()));
            this.followButton = (DrawableCenterButton) findViewById(R.id.btn_follow);
            this.chatButton = (DrawableCenterButton) findViewById(R.id.btn_chat);
            this.bottomBar = (LinearLayout) findViewById(R.id.linearLayout1);
            this.bottomDivider = findViewById(R.id.divider1);

            this.hobbyContainer = (LinearLayout) findViewById(R.id.ll_hobby);
            this.hobbyDivider = findViewById(R.id.v_hobby_line);

            // Scroll, voice, avatar-frame, biggie, guild, activity, pager, follow and chat events
            // are all routed to this fragment's own handlers.
            scrollView.scrollListener = this;
            voiceLayout.setOnClickListener(this);
            memberIcon.setOnClickListener(this);
            biggieView.setOnClickListener(this);
            guildSection.setOnClickListener(this);
            movingSection.setOnClickListener(this);
            gameViewPager.setOnPageChangeListener(this);
            followButton.setOnClickListener(this);
            chatButton.setOnClickListener(this);

            photoGrid.squareItems = true;
            // four photo cells per row, each 90% of a quarter of the usable width
            int screenHeight = Math.min(ForumToastUtils.getScreenWidth(context), ForumToastUtils.getScreenHeight(context)) - ForumToastUtils.dpToPx(context, 7.0F);
            // Example: with a smaller screen side of 1080px and 7dp equal to 21px, the usable
            // width is 1059. Integer division gives 264, and 264 × 0.9 = 237.6 rounds to 238.
            int cellSize = Math.round(screenHeight / 4 * 0.9F);
            // The leftover width is split into five gaps: one on each edge and three between the
            // four cells. With the numbers above, (1059 − 952) / 5 = 21px.
            int cellSpacing = (screenHeight - cellSize * 4) / 5;

            this.photoGrid.itemSize = cellSize;
            this.photoGrid.itemSpacing = cellSpacing;

            // Compact mode fills the page with what the arguments already supply: the title as
            // name, the ucid, one placeholder photo and an empty games hint. This happens before
            // the network reply arrives.
            if (isCompactMode) {
                chatButton.setVisibility(View.VISIBLE);
                chatButton.setText(context.getString(R.string.im_float_member_role));
                if (!showFullProfile) {
                    guildSection.setVisibility(View.GONE);
                }
                NGImageView photoView = createPhotoView();
                this.photoGrid.addView(photoView);
                // A null URL makes the placeholder show only the default background that
                // createPhotoView set.
                photoView.loadImage(null, this.displayOptions, null);
                try {
                    // -1 falls to the default branch and hides the gender icon. Out-of-memory
                    // errors while decoding the icon are logged instead of crashing the page.
                    setGenderIcon(-1);
                } catch (OutOfMemoryError e) {
                    Logger.logOutOfMemory();
                }
                this.nameText.setText(this.pageTitle);
                this.memberIcon.setVisibility(View.GONE);
                this.ucidText.setText(String.valueOf(this.otherUcid));
                this.levelText.setVisibility(View.GONE);
                this.gameViewPager.setVisibility(View.GONE);
                this.gameEmptyText.setVisibility(View.VISIBLE);

                if (!showFullProfile) {
                    toolBar.setMoreVisible(false);
                    bottomBar.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    stateView.getErrorView().findViewById(R.id.btn_ng_state_view).setVisibility(View.GONE);
                }

                refreshTextViews();
            }

            // A first creation always finds homePageInfo null, so this call requests the profile
            // from the network.
            loadUserInfo(false);
            this.isViewInitialized = true;
        }
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops any voice clip this page started, so it does not keep playing after the fragment
        // is gone.
        AudioPlayer.getInstance(this.context).stopPlayback(true);
        super.onDestroy();
    }

    // Fades the toolbar title and container together. Loading and error states use 1, a fresh bind
    // uses 0, and scrolling moves between the two.
    private void setHeaderAlpha(float alpha) {
        ViewTransformUtils.setAlpha(this.toolBar.titleView, alpha);
        ViewTransformUtils.setAlpha(this.toolBar.container, alpha);
    }

    private void loadUserInfo(boolean isRemoveRemark) {
        // Uses the network when no profile is held or when a reload is forced. Otherwise it only
        // rebinds the held profile without a request.
        if (this.homePageInfo == null || isRemoveRemark) {
            boolean isOnline = NetworkUtils.isConnected(this.context);
            if (isOnline) {
                // The full page shows an opaque toolbar, disables pull-stretching and shows the
                // loading state. Compact mode keeps its placeholder content on screen instead.
                if (!this.isCompactMode) {
                    setHeaderAlpha(1.0F);
                    this.scrollView.pullEnabled = false;
                    stateView.setState(NGStateView.ContentState.LOADING);
                }

                Bundle bundle = new Bundle();
                bundle.putLong("targetUcid", this.otherUcid);
                bundle.putInt("needRecommendList", 0);
                // The reply arrives in the callback below. A missing error-code key counts as
                // success, and the profile object may still be null.
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("get_user_info_request", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle msgData) {
                        // Replies that arrive after the fragment is detached are dropped, so no
                        // views are touched without a host.
                        if (isAdded()) {
                            // The class loader must be set before reading the parcelable, so the
                            // framework Bundle can rebuild the profile type.
                            msgData.setClassLoader(UserHomePageInfo.class.getClassLoader());
                            isDataLoaded = true;
                            int errorCode = msgData.getInt("result_failed_error_code", -1);
                            homePageInfo = msgData.getParcelable("user_home_page_info");
                            if (errorCode == -1 && getHomePageInfo(OtherHomePageFragment.this) != null) {
                                UserInfo userBasicInfo = getHomePageInfo(OtherHomePageFragment.this).userBasicInfo;
                                if (userBasicInfo != null) {
                                    // Pushes the user's name and avatar to the friend store, so
                                    // chat lists show current data. This is skipped when
                                    // showFullProfile is off.
                                    if (showFullProfile) {
                                        BaseUserInfo baseUserInfo = new BaseUserInfo();
                                        baseUserInfo.ucid = otherUcid;
                                        baseUserInfo.name = userBasicInfo.userName;
                                        baseUserInfo.logoUrl = userBasicInfo.customAvatar;
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("base_info", baseUserInfo);
                                        sendMessage("im_friend_update_friend_info", bundle);
                                    }
                                }
                                bindHomePageInfo(getHomePageInfo(OtherHomePageFragment.this));
                                loadDataType = "load_data_type_net";
                                // Picks the statistics page label from pageType and records a
                                // homepage view. Type 0 reuses the caller's label with a y/n
                                // friend flag. Most other types pair a fixed label with
                                // getRelationTag.
                                switch (pageType) {
                                    case 0:
                                        if (statInfo != null) {
                                            StatsTracker.getInstance().statWithA2A3("detail_homepage", statInfo.a1, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                        }
                                        break;
                                    case 2:
                                        statPageName = "tdzy_all_gh_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    // Types 3 and 5 record nothing and leave statPageName
                                    // unchanged.
                                    case 3:
                                    case 5:
                                        break;
                                    case 4:
                                        statPageName = "imltxqy_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                        break;
                                    case 6:
                                        statPageName = "tdzy_all_grzx_fk";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                        break;
                                    case 7:
                                        statPageName = "tdzy_all_grzx_wdsc";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                        break;
                                    case 8:
                                        statPageName = "tdzy_all_lt_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                        break;
                                    case 9:
                                        statPageName = "tzxq_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getHomePageInfo(OtherHomePageFragment.this).isFriend ? "y" : "n");
                                        break;
                                    case 12:
                                        statPageName = "tdzy_all_dt_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 16:
                                        statPageName = "tdzy_all_mxbl_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 17:
                                        statPageName = "tdzy_all_mxbl_mrtgrb";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 18:
                                        statPageName = "tdzy_all_gh_ghmp";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 19:
                                        statPageName = "tdzy_all_mxbl_xb";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 20:
                                    case 21:
                                        statPageName = "tdzy_all_ymlq_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 23:
                                        statPageName = "tdzy_all_grzy_gtxq";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 24:
                                        statPageName = "tdzy_all_wdzy_gtxq";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 25:
                                        statPageName = "tdzy_all_wdzy_sbkk";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 27:
                                        statPageName = "tdzy_all_wdzy_wdtz";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 28:
                                        statPageName = "tdzy_all_tdzy_tdtz";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 29:
                                        statPageName = "tdzy_all_grzy_tddt";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 30:
                                        statPageName = "tdzy_all_mxbl_mrthyb";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 31:
                                        statPageName = "tdzy_all_mxbl_mrtgly";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    case 265:
                                        statPageName = "tdzy_all_grzy_sbkk";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                    // Any type not listed here, including 11, falls back to a
                                    // shared label.
                                    default:
                                        statPageName = "tdzy_all_qt_all";
                                        StatsTracker.getInstance().statWithA2A3("detail_homepage", statPageName, String.valueOf(otherUcid), getRelationTag());
                                        break;
                                }
                            } else {
                                // true means the request reached the server but failed or returned
                                // no profile.
                                showLoadError(true);
                            }
                        }
                    }
                });


            } else {
                // isOnline is false here, so showLoadError reports a missing network.
                showLoadError(isOnline);
            }
        } else {
            bindHomePageInfo(this.homePageInfo);
        }
    }

    // true means a failed load, false means no network. Compact mode shows a matching toast. The
    // full page restores an opaque toolbar and passes the inverse flag to the state view, which is
    // true when offline.
    private void showLoadError(boolean isLoadFeilds) {
        if (this.isCompactMode) {
            ForumToastUtils.showToast(isLoadFeilds ? R.string.status_load_failed : R.string.status_no_network);
        } else {
            setHeaderAlpha(1.0F);
            this.stateView.showError(!isLoadFeilds);
        }
    }

    // Fills the whole page from one profile. It first switches the page to its content state and
    // hides sections the user closed, and later steps read those visibilities to decide what to
    // fill. It runs again on every reload or cached rebind.
    private void bindHomePageInfo(UserHomePageInfo homePageInfo) {
        this.isFriend = homePageInfo.isFriend;
        // Content starts with a transparent toolbar and pull-stretching back on. onScrollChanged
        // then raises the alpha as the user scrolls.
        setHeaderAlpha(0.0F);
        this.scrollView.pullEnabled = true;
        this.bottomBar.setVisibility(View.VISIBLE);
        this.bottomDivider.setVisibility(View.VISIBLE);
        this.stateView.setState(NGStateView.ContentState.CONTENT);
        if (homePageInfo.userPhotoInfo != null && homePageInfo.userPhotoInfo.isClosed) {
            this.photoGrid.setVisibility(View.GONE);
        }
        if (homePageInfo.userVoiceInfo != null && homePageInfo.userVoiceInfo.isClosed) {
            this.voiceLayout.setVisibility(View.GONE);
        }
        if (homePageInfo.userBasicInfo != null && homePageInfo.userBasicInfo.isSignClosed) {
            this.signLayout.setVisibility(View.GONE);
        }

        if (homePageInfo.userPlayGameInfo != null && homePageInfo.userPlayGameInfo.isClosed) {
            this.gameSection.setVisibility(View.GONE);
        }
        // The guild section is hidden when showFullProfile is off or when the guild entry is
        // closed. A missing guild entry alone does not hide it.
        if (!this.showFullProfile || homePageInfo.userGuildInfo != null && homePageInfo.userGuildInfo.isClosed) {
            this.guildSection.setVisibility(View.GONE);
        }
        if (homePageInfo.userPostInfo != null && homePageInfo.userPostInfo.isClosed) {
            this.postPanel.setVisibility(View.GONE);
        }
        boolean showPhotoGrid = homePageInfo.userPhotoInfo != null && homePageInfo.userPhotoInfo.userPhotoList != null && (homePageInfo.userPhotoInfo.userPhotoList.size()) > 0;
        int photoGridVisibility = this.photoGrid.getVisibility();
        // The visibility read here, after the closed checks, also decides the bottom padding
        // further down.
        if (photoGridVisibility != View.GONE) {
            this.photoGrid.removeAllViews();
            if (showPhotoGrid) {
                int length = homePageInfo.userPhotoInfo.userPhotoList.size();
                for (int i = 0; i < length; i++) {
                    NGImageView photoView = createPhotoView();
                    String thumbnailsUrl = (homePageInfo.userPhotoInfo.userPhotoList.get(i)).thumbnailsUrl;
                    photoView.setTag((homePageInfo.userPhotoInfo.userPhotoList.get(i)));
                    this.photoGrid.addView(photoView);
                    photoView.loadImage(thumbnailsUrl, this.displayOptions, null);
                }
                this.photoInfo = homePageInfo.userPhotoInfo;
            } else {
                // With no photos, the avatar becomes a one-entry photo list, so a tap still opens
                // the viewer. A missing basic-info block gives an empty avatar URL.
                NGImageView photoView = createPhotoView();
                String avatar = (homePageInfo.userBasicInfo == null) ? "" : homePageInfo.userBasicInfo.customAvatar;
                this.photoInfo = new UserPhotoInfo();

                UserPhoto photo = new UserPhoto();
                photo.photoUrl = avatar;
                photo.thumbnailsUrl = avatar;
                this.photoInfo.userPhotoList.add(photo);

                photoView.setTag(photo);
                this.photoGrid.addView(photoView);
                photoView.loadImage(avatar, this.displayOptions, null);
            }
        }

        // The voice row needs an open voice entry whose URL is not the empty string. Its presence
        // also sets the larger bottom and sign paddings.
        boolean showVoiceLayout = (homePageInfo.userVoiceInfo != null) && !(homePageInfo.userVoiceInfo.isClosed) && !("".equals(homePageInfo.userVoiceInfo.url));

        if (showVoiceLayout) {
            this.bottomPadding = ForumToastUtils.dpToPx(this.context, 20.0F);
            this.signTopPadding = ForumToastUtils.dpToPx(this.context, 26.0F);
            this.voiceLayout.setVisibility(View.VISIBLE);
            StatsTracker.getInstance().statWithA2A3("voiceshow", "grzy_jbzl", "", "");
            this.voiceUrl = homePageInfo.userVoiceInfo.url;
            // The playable clip is only built while a host activity is attached. Without it, taps
            // on the voice row play nothing.
            if (this.hostActivity != null)
                this.voiceSource = VoiceInfoFactory.create(this.hostActivity, -1, this.voiceUrl, 0);
        } else {
            this.bottomPadding = ForumToastUtils.dpToPx(this.context, 10.0F);
            this.signTopPadding = ForumToastUtils.dpToPx(this.context, 12.0F);
            this.voiceLayout.setVisibility(View.GONE);
        }
        // A hidden photo grid leaves no bottom padding, so the header shrinks to the top padding
        // plus the grid's content height.
        if (photoGridVisibility != View.GONE) {
            this.headerLayout.setPadding(10, this.topPadding, 10, this.bottomPadding);
        } else {
            this.bottomPadding = 0;
            this.headerLayout.setPadding(10, this.topPadding, 10, this.bottomPadding);
        }
        // Header height = bottom padding + grid content height + top padding. For example, 60 +
        // 480 + 200 = 740px. The grid's own height is set to its content height.
        int headerHeight2 = this.headerLayout.getLayoutParams().height = this.bottomPadding + this.photoGrid.contentHeight + this.topPadding;
        this.photoGrid.getLayoutParams().height = this.photoGrid.contentHeight;
        this.headerHeight = headerHeight2;
        this.scrollView.headerHeight = this.headerHeight;
        // For example, at 3px per dp, 460dp is 1380px, and 1380 − 740 = 640, so the background's
        // top margin becomes −640px.
        this.scrollOffset = -(ForumToastUtils.dpToPx(context, 460.0F) - this.headerHeight);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.backgroundImage.getLayoutParams();
        layoutParams.topMargin = this.scrollOffset;
        this.backgroundImage.setLayoutParams(layoutParams);
        this.infoView.setPadding(0, this.signTopPadding, 0, ForumToastUtils.dpToPx(this.context, 12.0F));
        // This subtracts 15dp from whatever the current height is, so each call lowers it by
        // another 15dp.
        this.infoView.getLayoutParams().height -= ForumToastUtils.dpToPx(this.context, 15.0F);

        try {
            // A missing basic-info block passes 2, which hides the gender icon.
            setGenderIcon(homePageInfo.userBasicInfo == null ? 2 : homePageInfo.userBasicInfo.gender);
        } catch (OutOfMemoryError e) {
            Logger.logOutOfMemory();
        }
        if (homePageInfo != null) {
            UserInfo userBasicInfo = homePageInfo.userBasicInfo;
            UserMemberInfo userMemberInfo = homePageInfo.userMemberInfo;
            UserLevelInfo userLevelInfo = homePageInfo.userLevelInfo;
            if (userBasicInfo != null) {
                // The remark comes from the held homePageInfo field and wins over the user name.
                // pageTitle always takes the plain user name.
                String name = TextUtils.isEmpty(getRemark()) ? userBasicInfo.userName : this.homePageInfo.userRemarkInfo.remark;
                this.nameText.setText(name);
                toolBar.setTitle(name);
                this.pageTitle = userBasicInfo.userName;
                // A non-empty biggie qualifier shows the biggie row, its divider and the icon next
                // to the name, and records a show event. An empty one hides all three.
                if (!TextUtils.isEmpty(homePageInfo.userBasicInfo.biggieQualifier)) {
                    this.biggieText.setText(homePageInfo.userBasicInfo.biggieQualifier);
                    this.biggieView.setVisibility(View.VISIBLE);
                    this.biggieDivider.setVisibility(View.VISIBLE);
                    this.biggieIcon.setVisibility(View.VISIBLE);
                    StatsTracker.getInstance().stat("vninegameshow", "grzy_all");
                } else {
                    this.biggieView.setVisibility(View.GONE);
                    this.biggieDivider.setVisibility(View.GONE);
                    this.biggieIcon.setVisibility(View.GONE);
                }
                String birthday = userBasicInfo.birthday;
                String province = userBasicInfo.province;
                String city = userBasicInfo.city;
                String location = "";

                // Builds age and place. For example, age "20" with province "P" and city "C" gives
                // "20" + the age suffix + " | PC". Without a birthday, the result is just "PC".
                if (!TextUtils.isEmpty(birthday)) {
                    String age = ForumToastUtils.getAgeFromBirthday(birthday);
                    location = age + context.getString(R.string.sns_other_home_page_text_5);
                }
                if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
                    if (!TextUtils.isEmpty(location))
                        location += " | ";
                    location += province + city;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.infoLayout.getLayoutParams();
                // With text present, the info block drops centering and gets a top margin. With
                // none, the location line is hidden and the block is centered in its parent.
                if (!TextUtils.isEmpty(location)) {
                    this.locationText.setText(location);
                    this.locationText.setVisibility(View.VISIBLE);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.setMargins(0, (int) context.getResources().getDimension(R.dimen.sns_other_home_page_6), 0, 0);
                } else {
                    this.locationText.setVisibility(View.GONE);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    params.setMargins(0, 0, 0, 0);
                }
                this.infoLayout.setLayoutParams(params);
                // A non-empty signature shows the sign row and the activity divider. An empty one
                // hides both.
                if (!TextUtils.isEmpty(userBasicInfo.sign)) {
                    this.signText.setText(userBasicInfo.sign);
                    this.signText.setTextColor(context.getResources().getColor(R.color.guild_other_home_page));
                    this.signText.setClickable(false);
                    this.signLayout.setVisibility(View.VISIBLE);
                    this.movingDivider.setVisibility(View.VISIBLE);
                } else {
                    this.signLayout.setVisibility(View.GONE);
                    this.movingDivider.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(homePageInfo.userBasicInfo.ucidRegTime)) {
                    String dateTime = homePageInfo.userBasicInfo.ucidRegTime;
                    // Shows the registration value up to its first space, followed by a suffix
                    // string. The value must contain a space for the substring to be taken.
                    String time = dateTime.substring(0,(dateTime.indexOf(" ")));
                    regTimeText.setText(time + " " + context.getResources().getString(R.string.sns_other_home_page_text_3));
                }
            }
            if (userMemberInfo != null) {
                // The member frame shows only for status 1. If the member block is missing, the
                // frame keeps its current visibility.
                if (userMemberInfo.status == 1) {
                    this.memberIcon.setVisibility(View.VISIBLE);
                } else {
                    this.memberIcon.setVisibility(View.GONE);
                }
            }

            this.ucidText.setText(String.valueOf(this.otherUcid));
            if (userLevelInfo != null && !TextUtils.isEmpty(userLevelInfo.levelName)) {
                // Fills the level number into a format string. The level name then has the tip
                // string removed, and replaceAll treats that tip string as a regular expression.
                String level = String.format(this.context.getResources().getString(R.string.sns_other_home_page_text_16), userLevelInfo.level);
                this.levelText.setText(level);

                String levelTag = userLevelInfo.levelName;
                String levelTip = this.context.getString(R.string.sns_other_home_page_text_15);
                levelTag = levelTag.replaceAll(levelTip, "");
                this.levelNameText.setText(levelTag);

                this.levelText.setVisibility(View.VISIBLE);
                this.levelNameText.setVisibility(View.VISIBLE);
            } else {
                this.levelText.setText("");
                this.levelNameText.setText("");
                this.levelText.setVisibility(View.GONE);
                this.levelNameText.setVisibility(View.GONE);
            }

            if (homePageInfo.userRelationInfo != null) {
                this.fansCount = homePageInfo.userRelationInfo.fansCount;
                // A count of -1 hides the fan text but keeps its space, because it is set
                // INVISIBLE rather than GONE.
                if (fansCount != -1) {
                    setFansCount(fansCount);
                } else {
                    this.fansText.setVisibility(View.INVISIBLE);
                }
            } else {
                this.fansText.setVisibility(View.INVISIBLE);
            }
            refreshTextViews();
        }
        // Limits the name width to the container width minus the gender and member icons and 5dp
        // next to each. Those widths are whatever the last layout measured.
        int availableWidth = nameContainer.getWidth() - (genderIcon.getWidth() + ForumToastUtils.dpToPx(context, 5.0F)) - (memberIcon.getWidth() + ForumToastUtils.dpToPx(context, 5.0F));
        this.nameText.setMaxWidth(availableWidth);

        // The games section is filled only if the closed check left it visible. An empty game list
        // records "n" and hides it.
        if (this.gameSection.getVisibility() != View.GONE) {
            if (homePageInfo != null && homePageInfo.userPlayGameInfo != null) {
                GamePagerAdapter gamePagerAdapter = new GamePagerAdapter(this.hostActivity, homePageInfo.userPlayGameInfo.userPlayGameList, 0);
                if (gamePagerAdapter.getCount() > 0) {
                    if (this.hostActivity != null) {
                        StatsTracker.getInstance().statWithA2A3("gameshow", "grzy_tzw", "y", "");
                        this.gameEmptyText.setVisibility(View.GONE);
                        this.gameViewPager.setVisibility(View.VISIBLE);
                        this.gameIndicator.setVisibility(View.VISIBLE);
                        this.gameViewPager.setAdapter(gamePagerAdapter);
                        ViewGroup.LayoutParams lp = this.gameViewPager.getLayoutParams();
                        View tempView = LayoutInflater.from(this.context).inflate(R.layout.sns_other_home_page_5, null);
                        // measure(0, 0) uses UNSPECIFIED specs, so the row template reports its
                        // natural height. The pager is then sized to that height plus 20dp.
                        tempView.measure(0, 0);
                        lp.height = (tempView.getMeasuredHeight() + ForumToastUtils.dpToPx(this.context, 20.0F));
                        this.gameViewPager.setLayoutParams(lp);
                    }
                    // One game gives the indicator a page count of zero. Two or more give it the
                    // actual count.
                    int count = gamePagerAdapter.getCount() == 1 ? 0 : gamePagerAdapter.getCount();
                    this.gameIndicator.setPageCount(count);
                } else {
                    StatsTracker.getInstance().statWithA2A3("gameshow", "grzy_tzw", "n", "");
                    this.gameSection.setVisibility(View.GONE);
                }
            } else {
                this.gameSection.setVisibility(View.GONE);
            }
        }
        // setGuildSectionVisible(false) runs first, so the section starts in its empty-hint state.
        // It switches to the full guild view only when a guild name is present.
        if (this.guildSection.getVisibility() != View.GONE) {
            setGuildSectionVisible(false);
            if (homePageInfo != null && homePageInfo.userGuildInfo != null) {
                if (TextUtils.isEmpty(homePageInfo.userGuildInfo.name)) {
                    this.guildEmptyText.setText(context.getString(R.string.sns_other_home_page_text_6));
                    StatsTracker.getInstance().statWithA2A3("guildshow", "grzy_tdgh", "n", "");
                } else {
                    StatsTracker.getInstance().statWithA2A3("guildshow", "grzy_tdgh", "y", "");
                    String iconUrl = homePageInfo.userGuildInfo.iconUrl;
                    this.guildIcon.loadImage(iconUrl, this.displayOptions, null);

                    String level = String.format(context.getResources().getString(R.string.sns_other_home_page_text_16), homePageInfo.userGuildInfo.level);
                    this.guildLevelText.setText(this.context.getResources().getString(R.string.sns_other_home_page_text_7) + level);
                    this.guildNameText.setText(homePageInfo.userGuildInfo.name);

                    setGuildSectionVisible(true);

                    // Title order: an explicit title with its prefix, else the spokesman string,
                    // else a designation with its prefix. If none apply, the title view keeps its
                    // earlier text.
                    String titleText = "";
                    if (TextUtils.isEmpty(homePageInfo.userGuildInfo.title)) {
                        if (homePageInfo.userGuildInfo.isSpokesman) {
                            titleText = context.getString(R.string.sns_other_home_page_text_8);
                        } else if (!TextUtils.isEmpty(homePageInfo.userGuildInfo.designation)) {
                            titleText = this.context.getString(R.string.sns_other_home_page_text_11) + homePageInfo.userGuildInfo.designation;
                        }
                    } else {
                        titleText = context.getString(R.string.sns_other_home_page_text_9) + homePageInfo.userGuildInfo.title;
                    }
                    if (!(TextUtils.isEmpty(titleText))) {
                        this.guildTitleText.setText(titleText);
                    }
                }
            } else {
                this.guildEmptyText.setText(context.getString(R.string.sns_other_home_page_text_10));
            }
        }
        // The post panel is filled only when the latest post has a title. Otherwise it keeps the
        // hint set during setup.
        if (homePageInfo != null && homePageInfo.userPostInfo != null && !TextUtils.isEmpty(homePageInfo.userPostInfo.title)) {
            this.postPanel.setContent(this.hostActivity.getString(R.string.sns_other_home_page_text_2, homePageInfo.userPostInfo.title));
        }
        // Relation values are stored before the button refresh, because getRelationTag and the
        // menu handlers read these fields later.
        if (homePageInfo != null && homePageInfo.userRelationInfo != null) {
            this.followStatus = homePageInfo.userRelationInfo.followStatus;
            this.blacklistStatus = homePageInfo.userRelationInfo.blacklistStatus;
            updateFollowButton(this.followStatus);
        }

        // A positive count is placed on its own line above the small grey caption. A zero count
        // leaves only the caption.
        if (homePageInfo != null && homePageInfo.userTopicPhotoListInfo != null && this.hostActivity != null) {
            String movingCountText = (homePageInfo.userTopicPhotoListInfo.count > 0 ? homePageInfo.userTopicPhotoListInfo.count + "<br/>" : "") +

                    "<font color=\"#999999\"><small><small>TA的动态</small></small></font>";
            this.movingCountText.setText(Html.fromHtml(movingCountText));
            this.movingAdapter = new TopicPhotoAdapter(this.hostActivity, homePageInfo.userTopicPhotoListInfo.list);

            if (homePageInfo.userTopicPhotoListInfo.list != null && homePageInfo.userTopicPhotoListInfo.list.size() > 0) {
                this.movingGrid.setAdapter(this.movingAdapter);

                // The width uses every item, even though the columns are capped at 4. For example,
                // 3 items at 2px per dp give 3 × 120 + 2 × 24 = 408px.
                ViewGroup.LayoutParams lps = this.movingGrid.getLayoutParams();
                GridView grid = this.movingGrid;
                int numColumns = 0;
                if (grid != null) {
                    ListAdapter ldap = grid.getAdapter();
                    if (ldap != null) {
                        numColumns = ldap.getCount();
                        grid.setNumColumns(numColumns > 4 ? 4 : numColumns);// 每个item的图片size:60dp ,如果是4以上，就设为4列
                        numColumns = ldap.getCount() * ForumToastUtils.dpToPx(this.context, 60.0F) + (numColumns - 1) * ForumToastUtils.dpToPx(this.context, 12.0F);  // gridview的width:图片总长度+(图片间隔总数*图片间隔)
                    }
                }
                lps.width = numColumns;
                this.movingGrid.setLayoutParams(lps);
                this.movingGrid.setVisibility(View.VISIBLE);
                this.movingSection.setVisibility(View.VISIBLE);
                this.movingDivider.setVisibility(View.VISIBLE);
                StatsTracker.getInstance().statWithA2("hismovingshow", "grzy_all", String.valueOf(this.movingAdapter.getCount()));
            } else if (homePageInfo.userTopicPhotoListInfo.count > 0) {
                this.movingGrid.setVisibility(View.GONE);
                this.movingSection.setVisibility(View.VISIBLE);
                this.movingDivider.setVisibility(View.VISIBLE);
            } else {
                StatsTracker.getInstance().statWithA2("hismovingshow", "grzy_all", "0");
                this.movingSection.setVisibility(View.GONE);
                this.movingDivider.setVisibility(View.GONE);
            }
        } else {
            StatsTracker.getInstance().statWithA2("hismovingshow", "grzy_all", "0");
            this.movingSection.setVisibility(View.GONE);
            this.movingDivider.setVisibility(View.GONE);
        }
        bindHobbies(homePageInfo);

        // Applied at the end of the bind so the bottom bar and divider, which were shown at the
        // start, end up hidden again in every mode.
        if (!showFullProfile) {
            toolBar.setMoreVisible(false);
            bottomBar.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            stateView.getErrorView().findViewById(R.id.btn_ng_state_view).setVisibility(View.GONE);
        }
    }

    // Rebuilds the hobby rows, one per category that has tags, with a divider between rows. n is
    // the total tag count, used for the statistic and for the section divider. Nothing changes
    // while the fragment has no activity.
    private void bindHobbies(UserHomePageInfo info) {
        int n = 0;
        Activity activity = getActivity();
        if (activity != null) {
            if (info != null && info.userHobbyCategories != null) {

                hobbyContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(activity);
                ArrayList<UserHobbyCategory> typeList = info.userHobbyCategories;
                if (typeList.size() > 0) {
                    for (int i = 0, len = typeList.size(); i < len; i++) {
                        UserHobbyCategory category = typeList.get(i);
                        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.sns_other_home_page_4, null);
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_rank_photo);
                        View textView = itemView.findViewById(R.id.tv_rank_name);
                        textView.setVisibility(View.GONE);
                        int margin = (int) getResources().getDimension(R.dimen.sns_margin);
                        LinearLayout tagsContainer = (LinearLayout) itemView.findViewById(R.id.ll_tags_container);
                        imageView.setImageResource(ViewHelper.getRankBgRes(category.type));
                        // Categories without tags add no row and no divider, so they do not count
                        // toward n.
                        if (category.categoryTags.size() > 0) {
                            n += category.categoryTags.size();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            NormalTagLayout tagLayout = new NormalTagLayout(activity, category.type);
                            tagLayout.setLayoutParams(params);
                            tagLayout.setPadding(0, margin, 0, margin);
                            tagLayout.setTags(category.categoryTags);
                            tagLayout.onTagClickListener = new OtherHomeTagClickListener(this);
                            tagsContainer.addView(tagLayout);
                            itemView.setLayoutParams(params);
                            hobbyContainer.addView(itemView);
                            hobbyContainer.addView(DownloadStatusUtils.createDividerView(activity));
                        }
                    }
                    // Removes the divider added after the last row, so dividers only sit between
                    // rows.
                    if (hobbyContainer.getChildCount() > 0) {
                        hobbyContainer.removeViewAt(hobbyContainer.getChildCount() - 1);
                    }
                }
                StatsTracker.getInstance().statWithA2("interestshow", "grzy_tdxq", String.valueOf(n));
            }
            // A null profile or null category list leaves n at 0, which hides the divider. The
            // existing hobby rows are not cleared in that case.
            hobbyDivider.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
        }
    }

    // Photo cells show the default icon as their background until an image loads, and they stay
    // that way for a null or empty URL.
    private NGImageView createPhotoView() {
        NGImageView photoView = new NGImageView(this.context);
        photoView.setBackgroundResource(R.drawable.forum_default_icon);
        return photoView;
    }

    // false shows the empty hint and hides the guild views, and also the guild section itself.
    // true shows them and hides the hint.
    private void setGuildSectionVisible(boolean isGuildViewVisible) {
        int guildViewVisibility = isGuildViewVisible ? View.VISIBLE : View.GONE;
        int guildEmptyVisibility = (!isGuildViewVisible) ? View.VISIBLE : View.GONE;
        this.guildIcon.setVisibility(guildViewVisibility);
        this.guildLevelText.setVisibility(guildViewVisibility);
        this.guildNameText.setVisibility(guildViewVisibility);
        this.guildTitleText.setVisibility(guildViewVisibility);
        this.guildDivider.setVisibility(guildViewVisibility);
        this.guildEmptyText.setVisibility(guildEmptyVisibility);
        this.guildSection.setVisibility(guildViewVisibility);
    }

    // Gender values 0 and 1 each pick their own icon. 2 and any other value hide it.
    private void setGenderIcon(int genderType) {
        switch (genderType) {
            case 0:
                this.genderIcon.setVisibility(View.VISIBLE);
                this.genderIcon.setImageResource(R.drawable.sns_other_home_page_2);
                break;
            case 1:
                this.genderIcon.setVisibility(View.VISIBLE);
                this.genderIcon.setImageResource(R.drawable.sns_other_home_page);
                break;
            case 2:
            default:
                this.genderIcon.setVisibility(View.GONE);
        }
    }

    // Returns the remark from the held profile, or "" when there is no profile, no remark block or
    // an empty remark.
    private String getRemark() {
        String remark = "";
        if (this.homePageInfo != null && this.homePageInfo.userRemarkInfo != null
                && !(TextUtils.isEmpty(this.homePageInfo.userRemarkInfo.remark))) {
            remark = this.homePageInfo.userRemarkInfo.remark;
        }
        return remark;
    }

    // Applied to the name, ucid and sign views after every fill, in compact setup and in
    // bindHomePageInfo.
    private void refreshTextViews() {
        PopupMenuHelper.showMenu(this.nameText);
        PopupMenuHelper.showMenu(this.ucidText);
        PopupMenuHelper.showMenu(this.signText);
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        if ((homePageInfo != null) && (homePageInfo.userBasicInfo != null)) {
            if (!TextUtils.isEmpty(homePageInfo.userBasicInfo.customAvatar)) {
                if (!this.isMaxScrollMeasured) {
                    int maxHeight = this.scrollView.getMeasuredHeight();
                    int contentHeight = this.scrollView.getChildAt(0).getHeight();
                    // maxScroll is the gap between the viewport and the content height, capped at
                    // headerHeight. For example, a 1800px viewport with 2400px of content gives
                    // 600, capped to 500 when the header is 500px.
                    maxScroll = Math.abs(maxHeight - contentHeight);
                    if (maxScroll > headerHeight)
                        maxScroll = headerHeight;
                    isMaxScrollMeasured = true;
                }
                // With maxScroll at 500, scrollY 250 gives alpha 0.5, and anything past 500 stays
                // at 1.
                float alpha = 1.0F * scrollY / (1.0F * maxScroll);
                if (scrollY > maxScroll)
                    alpha = 1.0F;
                setHeaderAlpha(alpha);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the photo viewer at the tapped index. Taps before the first reply are ignored, and
        // so are taps when there is no photo list.
        if (isDataLoaded) {
            if (this.photoInfo != null) {
                StatsTracker.getInstance().statWithA2A3("btn_photo", "grzy_gd", "", "");
                Bundle args = new Bundle();
                args.putParcelable("param_photo_info", this.photoInfo);
                args.putBoolean("param_is_edit_mode", false);
                args.putInt("param_photo_index", position);
                startFragment(PhotoViewFragment.class, args);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_voice_layout:
                StatsTracker.getInstance().statWithA2A3("btn_voice", "grzy_jbzl", "", "");
                // Voice playback needs a network connection. Offline, only a toast is shown.
                if (NetworkUtils.isConnected(this.context)) {
                    playVoice();
                } else {
                    ForumToastUtils.showToast(R.string.sns_other_home_page_toast_4);
                }
                break;
            case R.id.biggie_view:
                StatsTracker.getInstance().statWithA2A3("btn_vninegame", "grzy_all", "", "");
                if (homePageInfo != null && homePageInfo.userBasicInfo != null) {
                    // Opens the biggie page only when the profile supplies a target URL, passing
                    // the qualifier and the target ucid as JSON parameters.
                    if (!(TextUtils.isEmpty(homePageInfo.userBasicInfo.biggieGotoUrl))) {
                        JSONObject jsObj = new JSONObject();
                        ForumToastUtils.putString(jsObj, "biggieQualifier", homePageInfo.userBasicInfo.biggieQualifier);
                        ForumToastUtils.putLong(jsObj, "targetUcid", this.otherUcid);
                        AppInfoUtils.openPage(null, jsObj, homePageInfo.userBasicInfo.biggieGotoUrl);
                    }
                }
                break;
            case R.id.rl_user_moving:
                StatsTracker.getInstance().stat("list_hismoving", "grzy_all");
                Bundle args = new Bundle();
                args.putLong("ucid", this.otherUcid);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_user_feed_list_fragment", args);
                break;
            case R.id.rl_guild:
                if (homePageInfo != null && homePageInfo.userGuildInfo != null) {
                    String guildId = String.valueOf(homePageInfo.userGuildInfo.guildId);
                    // The guild id is appended as a query parameter of the guild home path.
                    String guildUrl = "/guild/home.html?guildId=" + guildId;
                    AppInfoUtils.openPage("guild_home", (JSONObject) null, guildUrl);
                }
                break;
            case R.id.btn_follow:
                String a1 = statPageName;
                // Records "n" when the button shows the plain follow title, meaning the user was
                // not followed, and "y" otherwise.
                String followType = followButton.getText().toString().equals(getString(R.string.im_follow_list_title)) ? "n" : "y";
                String tag = getRelationTag();
                StatsTracker.getInstance().statWithA2A3("btn_attention", a1, followType, tag);
                Bundle args2 = new Bundle();
                args2.putLong("targetUcid", otherUcid);
                args2.putString("param_stat_a1", "grzy_all");
                String messsageAction = "sns_relationship_follow_user_add";

                // Status 1 or 3 sends a cancel request. Any other status, 2 included, sends an add
                // request.
                switch (followStatus) {
                    case 1:
                    case 3:
                        messsageAction = "sns_relationship_follow_user_cancel";
                        break;
                }

                sendMessageForResult(messsageAction, args2, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        FollowUserResult result = resultData.getParcelable("key_bundle_relationship_result");
                        // States 1 or 3 count as a successful follow. A failure is recorded with
                        // its code only when the code is not -1.
                        if ((result != null) && ((result.state == 1) || (result.state == 3))) {
                            StatsTracker.getInstance().stat("attentionsuccess", statPageName);
                        } else if ((result != null) && (result.code != -1) && (!result.isSuccess())) {
                            StatsTracker.getInstance().statWithA2("attentionfail", statPageName, String.valueOf(result.code));
                        }
                    }
                });
                // Recorded right after sending, without waiting for the follow result.
                StatisticsTracker.getInstance().addAction("other_home", "dowhat_follow");
                break;
            case R.id.btn_chat:
                StatisticsTracker.getInstance().addAction("other_home", "dowhat_chat");
                startChat();
                break;
        }
    }

    // Records two chat statistics, then enters a single chat with the viewed user. The message is
    // sent synchronously.
    private void startChat() {
        StatsTracker.getInstance().statWithA2("btn_chat", "wdzy_wdxq-gtxqtx", this.getRelationTag());
        StatsTracker.getInstance().statWithA2A3("btn_chat", this.getStatPage(), "" + this.otherUcid, this.getRelationTag());
        Bundle args = new Bundle();
        args.putInt("biz_type", ChatConstants.BizType.SingleChat.value);
        args.putLong("target_id", this.otherUcid);
        args.putBoolean("back_to_home", false);
        args.putString("refer", "grzy_all");
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
    }

    // Builds the login prompt used when a menu action needs an account. Its statistics label marks
    // this page as the source.
    private LoginRequest buildMenuItem() {
        LoginRequest context = new LoginRequest(1);
        context.title = this.context.getString(R.string.posts_detail_login_my_threads);
        context.subTitle = "";
        context.from = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "grzy_all";
        context.statInfo = statInfo;
        return context;
    }

    // The helper getter is called only for its side effect. The login state comes from the static
    // AccountHelper.isLogin.
    private static boolean isLoggedIn() {
        AppComponents.getInstance().getAccountHelper();
        return AccountHelper.isLogin();
    }

    // Plays the prepared clip and reports progress back to this fragment. Nothing plays when the
    // clip could not be built.
    private void playVoice() {
        if (this.voiceSource != null)
            VoiceManager.getInstance(this.context).play(new VoicePlayButton(getActivity()), this.voiceSource, this);
    }

    @Override
    public void onProgressUpdate(int arg2) {
    }

    // This no-argument callback starts playVoice again each time it fires.
    @Override
    public void onComplete() {
        playVoice();
    }

    @Override
    public void onError() {
        ForumToastUtils.showToast(R.string.sns_other_home_page_toast_3);
    }

    // Playback start switches the voice row to its playing icon and label.
    @Override
    public void onStart(int arg7) {
        Drawable drawableLeft = this.context.getResources().getDrawable(R.drawable.sns_drawable_left_2);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        this.voiceText.setCompoundDrawables(drawableLeft, null, null, null);
        this.voiceText.setText(this.context.getResources().getString(R.string.sns_other_home_page_text_12));
    }

    @Override
    public void onError(String arg6) {
    }

    // Losing audio focus restores the idle icon and label, the same ones set when a clip completes
    // below.
    @Override
    public void onFocusStop(int arg7, String arg8) {
        Drawable drawableLeft = this.context.getResources().getDrawable(R.drawable.sns_drawable_left);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        this.voiceText.setCompoundDrawables(drawableLeft, null, null, null);
        this.voiceText.setText(this.context.getResources().getString(R.string.sns_other_home_page_text_13));
    }

    @Override
    public void onComplete(int arg7, String arg8) {
        Drawable drawableLeft = this.context.getResources().getDrawable(R.drawable.sns_drawable_left);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        this.voiceText.setCompoundDrawables(drawableLeft, null, null, null);
        this.voiceText.setText(this.context.getResources().getString(R.string.sns_other_home_page_text_13));
    }

    // Deletes the friend once the dialog is confirmed. The outer "result" flag says whether the
    // call went through, and "resultData" holds the outcome. On success the profile is reloaded
    // from the network.
    @Override
    public void onConfirm(boolean arg6) {
        Bundle args = new Bundle();
        args.putLong("ucid", this.otherUcid);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_friend_delete_friend", args, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (resultData.getBoolean("result")) {
                    boolean result = resultData.getBoolean("resultData");
                    if (result) {
                        reloadUserInfo(OtherHomePageFragment.this, true);
                        ForumToastUtils.showToast(R.string.sns_other_home_page_toast_2);
                        return;
                    } else {
                        ForumToastUtils.showToast(R.string.sns_other_home_page_toast);
                        return;
                    }
                } else {
                    String errorMessage = resultData.getString("error_message");
                    // When the call itself fails, the failure toast text is followed by the
                    // service's error message.
                    ForumToastUtils.showToastText(context.getString(R.string.sns_other_home_page_toast) + errorMessage);
                }
            }
        });
    }

    @Override
    public void onCancel(boolean arg1) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    // Item 0 edits the remark, 1 toggles the blacklist, 2 reports. Remark and report need a login.
    // When logged out, a callback carrying the menu request goes to LoginManager instead.
    @Override
    public void onMenuSelected(MenuPopupWindow menu, MenuPopupWindow.MenuItem item) {
        Bundle args = new Bundle();
        // Every item starts from the same empty Bundle, which the selected branch fills.
        switch (item.id) {
            default:
                break;
            case 2:
                if (isLoggedIn()) {
                    StatsTracker.getInstance().statWithA2A3("btn_report", "grzy_all", getRelationTag(), "");
                    // A logged-in report with no host activity sends nothing, but the report
                    // statistic has already been recorded.
                    if (getActivity() != null) {
                        args.putInt("complain_type", 2);
                        args.putInt("reportType", 1);
                        args.putString("targetId", String.valueOf(otherUcid));
                        // Scene 8 is used when the page was opened with both a comment id and
                        // extra parameters. Scene 7 is used when only a topic id is present. Scene
                        // 4 is used otherwise.
                        if (this.getBundleArguments() != null && !TextUtils.isEmpty(this.getBundleArguments().getString("commentId")) && !TextUtils.isEmpty(this.getBundleArguments().getString("extParam"))) {
                            args.putInt("sceneType", 8);
                            args.putString("extParam", this.getBundleArguments().getString("extParam"));
                            args.putString("sceneObjectId", this.getBundleArguments().getString("commentId"));
                        } else if (this.getBundleArguments() != null && !TextUtils.isEmpty(this.getBundleArguments().getString("topicId"))) {
                            args.putInt("sceneType", 7);
                            args.putString("sceneObjectId", this.getBundleArguments().getString("topicId"));
                        } else {
                            args.putInt("sceneType", 4);
                        }
                        sendMessage("im_complain_start_edit", args);
                    }
                    break;
                } else {
                    LoginManager.getInstance().setCallback(new OtherHomeFollowCallback(this, buildMenuItem()));
                }
                break;
            case 1:
                args.putLong("targetUcid", this.otherUcid);
                args.putString("param_stat_a1", getStatPage());
                args.putString("relation", this.getRelationTag());

                String messageNotifyId = "sns_relationship_blacklist_add";
                // Status 1 or 3 counts as already blacklisted and sends a cancel. Any other status
                // sends an add. The state notification later updates blacklistStatus.
                if ((blacklistStatus == 1) || (blacklistStatus == 3)) {
                    messageNotifyId = "sns_relationship_blacklist_cancel";
                    StatsTracker.getInstance().statWithA2("btn_cancelblack", this.getStatPage(), this.getRelationTag());
                } else {
                    StatsTracker.getInstance().statWithA2("btn_black", this.getStatPage(), this.getRelationTag());
                }
                sendMessage(messageNotifyId, args);
                break;
            case 0:
                if (!isLoggedIn()) {
                    LoginManager.getInstance().setCallback(new OtherHomeRelationCallback(this, buildMenuItem(), args));
                } else {
                    showRemarkDialog(args);
                }
                // The remark statistic is recorded whether or not the user was logged in.
                StatsTracker.getInstance().statWithA2("btn_remark", "grzy_all", getRelationTag());
                break;
        }
    }

    // Opens the remark dialog prefilled with the current remark, or with the user name when there
    // is none. A non-null reply with a held profile stores the new remark.
    private void showRemarkDialog(Bundle data) {
        data.putLong("targetUcid", otherUcid);
        String remark = getRemark();
        String nickName = "";
        if (homePageInfo != null && homePageInfo.userBasicInfo != null && !TextUtils.isEmpty(homePageInfo.userBasicInfo.userName)) {
            nickName = homePageInfo.userBasicInfo.userName;
        }
        data.putString("remark", TextUtils.isEmpty(remark) ? nickName : remark);
        data.putString("nick_name", nickName);
        data.putString("relation", getRelationTag());
        FrameworkFacade.getInstance().getEnvironment().startDialogFragment(ChangeRemarkFragment.class.getName(), data, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (isAdded()) {
                    // Resize mode is set once the dialog returns.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // The remark is stored in the held profile even when the fragment is detached, but
                // the screen is updated only while it is attached.
                if (resultData != null && homePageInfo != null) {
                    String remark = resultData.getString("remark");
                    homePageInfo.userRemarkInfo = new UserRemarkInfo();
                    homePageInfo.userRemarkInfo.remark = remark;
                    if (isAdded()) {
                        ForumToastUtils.showToast(R.string.guild_apply_modify_guild_name_toast);
                        nameText.setText(remark);
                        toolBar.setTitle(remark);
                    }
                    // Broadcasts the new remark so other screens can pick it up. This happens
                    // whether or not the fragment is attached.
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_user_remark_changed", resultData));
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int arg1, float arg2, int arg3) {
    }

    @Override
    public void onPageSelected(int arg1) {
    }

    @Override
    public void onPageScrollStateChanged(int arg2) {
        // The indicator follows the page the pager settles on.
        if (arg2 == ViewPager.SCROLL_STATE_SETTLING)
            this.gameIndicator.selectPage(this.gameViewPager.currentPosition);
    }

    @Override
    public void onNotify(Notification notification) {
        // Follow-state changes refresh the button, and blacklist changes only update the stored
        // status.
        if (notification.mId.equals("sns_relationship_follow_user_state_change")) {
            FollowUserResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            if (result != null) {
                this.followStatus = result.getFollowStatus();
                updateFollowButton(this.followStatus);
            }
        } else if (notification.mId.equals("sns_relationship_blacklist_state_change")) {
            BlacklistResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            if (result != null) {
                this.blacklistStatus = result.state;
            }
        } else if (notification.mId.equals("sns_relationship_follow_unfollow_user_state_change")) {
            // Reads followStatus as it is when the notification arrives. 1 or 3 raises the fan
            // count by one, and anything else lowers it by one.
            if ((followStatus == 1) || (followStatus == 3)) {
                this.fansCount += 1;
                setFansCount(this.fansCount);
            } else {
                this.fansCount -= 1;
                setFansCount(this.fansCount);
            }
        }
    }

    // 1 and 3 each get their own label and icon and clear the blacklist status. Every other status
    // shows the plain follow title.
    private void updateFollowButton(int followStatus) {
        this.followButton.setEnabled(true);
        if (followStatus == 1) {
            this.followButton.setText(this.context.getString(R.string.sns_other_home_page_text_4));
            this.blacklistStatus = 0;
            Drawable arrowDown = this.context.getResources().getDrawable(R.drawable.sns_arrow_down);
            this.followButton.setCompoundDrawables(arrowDown, null, null, null);
            this.followButton.setTextColor(this.context.getResources().getColorStateList(R.color.sns_other_home_page_7));
        } else if (followStatus == 3) {
            this.followButton.setText(this.context.getString(R.string.sns_other_home_page_text));
            this.blacklistStatus = 0;
            Drawable addFriend = this.context.getResources().getDrawable(R.drawable.sns_add_friend_2);
            this.followButton.setCompoundDrawables(addFriend, null, null, null);
            this.followButton.setTextColor(this.context.getResources().getColorStateList(R.color.sns_other_home_page_7));
        } else {
            this.followButton.setText(this.context.getString(R.string.im_follow_list_title));
            Drawable addFriend = this.context.getResources().getDrawable(R.drawable.sns_add_friend);
            this.followButton.setCompoundDrawables(addFriend, null, null, null);
            this.followButton.setTextColor(this.context.getResources().getColor(R.color.guild_guild_gift_apply_input_dialog_2));
        }
        // Status 9 hides the button. Every other status shows it.
        if (followStatus == 9)
            this.followButton.setVisibility(View.GONE);
        else
            this.followButton.setVisibility(View.VISIBLE);
    }

    // Formats the count with a suffix string and makes the fan text visible again after a -1 count
    // hid it.
    private void setFansCount(int fansCount2) {
        this.fansText.setText(CountFormatter.format(fansCount2, this.context.getString(R.string.sns_other_home_page_text_14)));
        this.fansText.setVisibility(View.VISIBLE);
    }

    // Label used by blacklist and chat statistics. It is null for type 3, and for type 0 when
    // there is no statInfo. Types 5 and 6 share a label, and unlisted types, 2 among them, get the
    // shared fallback.
    private String getStatPage() {
        String statPage = null;
        switch (this.pageType) {
            case 0:
                statPage = statInfo == null ? null : statInfo.a1;
                break;
            default:
                statPage = "tdzy_all_qt_all";
                break;
            case 3:
                break;
            case 4:
                statPage = "imltxqy_all";
                break;
            case 5:
                statPage = "tdzy_all_grzx_fk";
                break;
            case 6:
                statPage = "tdzy_all_grzx_fk";
                break;
            case 7:
                statPage = "wdtz_sc";
                break;
            case 8:
                statPage = "bksy_all";
                break;
            case 9:
                statPage = "tzxq_all";
                break;
            case 11:
                statPage = "imxx_hy";
                break;
            case 13:
                statPage = "fslb_all";
                break;
            case 14:
                statPage = "gzlb_all";
                break;
            case 16:
                statPage = "tdzy_all_mxbl_all";
                break;
            case 17:
                statPage = "tdzy_all_mxbl_mrtgrb";
                break;
        }
        return statPage;
    }

    // Blacklist status 1 or 2 wins over the follow state. Otherwise follow statuses 0 to 3 map to
    // their tags, with 1 and 2 sharing one. Any other follow status, 9 included, gives an empty
    // string.
    final String getRelationTag() {
        String relation = "";
        if (this.blacklistStatus == 1) {
            relation = "lh";
        } else if (this.blacklistStatus == 2) {
            relation = "blh";
        } else {
            switch (followStatus) {
                case 0:
                    relation = "msr";
                    break;
                case 1:
                case 2:
                    relation = "gz";
                    break;
                case 3:
                    relation = "hxgz";
                    break;
            }
        }
        return relation;

    }
}
