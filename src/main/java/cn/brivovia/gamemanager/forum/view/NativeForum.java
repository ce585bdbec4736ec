/*
 * Shows one forum's thread list as a pull-to-refresh list with a header, a category menu and a
 * load-more footer. requestThreadList sends a forumDisplay request; onRequestFinished and
 * onRequestError then update the adapter's themes, the one-time category grid, the state views,
 * pageInfo and the footer, in that order. Notifications registered in setEnvironment change the
 * same adapter list in place, so the list tracks posts, replies, votes, pins and deletions made on
 * other pages. Scroll events set the sliding drawer's expanded degree, and theme callbacks open
 * detail, web or user pages while tracking statistics. setEnvironment must run before any click,
 * notification or theme callback that starts a fragment through environment, and attachHeader adds
 * the header and adapter to the list.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.CategoryRankGridView;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.ThemeListAdapter;
import unnamed.TimeOptionAdapter;
import unnamed.ForumTextUtils;
import unnamed.ThemeCallback;
import unnamed.RecentVisitDao;
import unnamed.RecentVisitForum;
import unnamed.PostPermissionChecker;
import unnamed.ForumInfoLoader;
import unnamed.ForumStateRetryListener;
import unnamed.ForumScrollStateListener;
import unnamed.ForumInfoCallback;
import unnamed.TagSelectListener;
import unnamed.NewThreadCheckCallback;
import unnamed.ThreadActionCallback;
import unnamed.AccountUtil;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.InstanceFactory;
import unnamed.DetailPage;
import unnamed.CategoryGridAdapter;
import unnamed.PtrListViewRefreshHandler;
import unnamed.ResourceCleaner;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;
import unnamed.FriendNavigator;

/**
 * 讨论区列表view
 */
public class NativeForum extends RelativeLayout implements ThemeCallback, View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, INotify, RequestManager.RequestListener, SlidingDrawer.DrawerHost, DetailPage {


    /**
     * 刷新回调
     */
    public interface ForumRefreshListener {
        /**
         * Called with "refresh_normal" after a later page is appended. Called with
         * "refresh_show_toast" after page 1 replaces the list while an earlier page info exists,
         * or when the all-topics list comes back empty.
         */
        void onRefresh(String fromType);

        /**
         * Called only from onRequestError, with "refresh_show_toast", when a first-page load fails
         * and an earlier pageInfo exists.
         */
        void onRefreshError(String fromType);
    }

    /**
     * openThemeDetail compares its typeId with this value to choose the plain topic bundle;
     * onSuccess, onDelete and onTop all pass this value.
     */
    private int defaultTypeId = -99999; //全部讨论的typeId
    /**
     * Its selected state mirrors whether menuPanel is shown: the toggle click sets it, and
     * hideMenu clears it.
     */
    private RelativeLayout toggleButton = null; //让菜单出现或消失
    /**
     * onRequestFinished builds the category grid only while this container has no children, so the
     * grid comes from the first response that has a typeList.
     */
    private LinearLayout typeGridContainer = null; //讨论分类的容器
    /**
     * Overlay that is moved below the header when opened; a click on the panel itself closes it.
     */
    private RelativeLayout menuPanel = null;  //分类菜单的容器
    /**
     * gameId, fid, typeId and typeType are overwritten by every requestThreadList call, and
     * refresh() reuses them to ask for page 1 again.
     */
    public int gameId = 0;
    public int fid = 0;      // 论坛id
    public int typeId = 0; //话题分类id
    public String typeType = null; //话题分类类型
    /**
     * Stays null until a response with a non-null thread list is kept. While it is null, every
     * response replaces the list and updateLoadMoreFooter reports no more pages.
     */
    public PageInfo pageInfo; //分页信息
    /**
     * Taken from the last response that had a thread list, and handed to the adapter only when
     * page 1 replaces the list.
     */
    public UrlList urlList; //url信息
    public Forum forum;  //论坛信息
    public ArrayList<Type> typeList; //讨论分类信息
    public View placeholderView;
    /**
     * When it is not empty, the message-list title uses it instead of forum.forumName.
     */
    public String customTitle; //自定义的title，优先于forum的forumName
    public ThemeListAdapter adapter;  //adapter
    public PtrListView listView;     //list view
    /**
     * Optional. Wherever it is null, the response handlers switch defaultStateView instead.
     */
    public NGStateView listStateView;   //list view基本状态
    public View headerView;    //list view头部
    private Fragment ownerFragment;
    public Context context;
    public String originalUrl;
    public String tagLabel;
    private String title;

    private Environment environment;

    /**
     * 论坛默认状态view
     */
    private NGStateView defaultStateView;
    /**
     * Notified of refresh results from onRequestFinished and onRequestError; each call is skipped
     * while it is null.
     */
    public ForumRefreshListener listener;
    /**
     * Set through setSlidingDrawer. While it is null, updateDrawerState only records the level.
     */
    public SlidingDrawer drawer = null;
    private TextView msgEntryView; //顶部进入消息按钮

    /**
     * Filled through setCheckPostResult. While it is null, isNewThreadAllowed and isReplyAllowed
     * both return false.
     */
    private CheckPostResult checkPostResult = null;
    public String defaultTypeType = "_lt_all";
    /**
     * 表明是在哪个位点
     */
    private String pageTag = "";
    /**
     * Used as the suffix of the self-visit event in onError, in place of pageTag.
     */
    public String currentTypeType = defaultTypeType;
    /**
     * Passed as "type" to every detail, web and user page this view opens.
     */
    public int displayType = 8;

    public Fragment parentFragment; //隶属于外面的哪个Fragment

    /**
     * 防止发起多次重复请求
     */
    private boolean isLoading = false;
    /**
     * 1:论坛
     * 2:问答
     */
    public int forumType = 1;

    /**
     * Stores the result in the private field and returns the same object, so a caller can use the
     * value inline.
     */
    public static CheckPostResult setCheckPostResult(NativeForum forum, CheckPostResult result) {
        forum.checkPostResult = result;
        return result;
    }

    public static NGStateView getDefaultStateView(NativeForum forum) {
        return forum.defaultStateView;
    }

    public static String getPageTag(NativeForum forum) {
        return forum.pageTag;
    }

    public static TextView getMsgEntryView(NativeForum forum) {
        return forum.msgEntryView;
    }

    public static BrivoViaClientApplication getApp(NativeForum forum) {
        return forum.app;
    }

    public static void closeMenu(NativeForum forum) {
        forum.hideMenu();
    }

    /**
     * True only when a permission result exists and its allowNewthread flag is non-zero.
     */
    public static boolean isNewThreadAllowed(NativeForum forum) {
        if (forum.checkPostResult != null) {
            return forum.checkPostResult.allowNewthread != 0;
        } else {
            return false;
        }
    }

    public static CheckPostResult getCheckPostResult(NativeForum forum) {
        return forum.checkPostResult;
    }

    public static Environment getEnvironment(NativeForum forum) {
        return forum.environment;
    }

    /**
     * True only when a permission result exists and its allowReply flag is non-zero.
     */
    public static boolean isReplyAllowed(NativeForum forum) {
        if (forum.checkPostResult != null) {
            return forum.checkPostResult.allowReply != 0;
        } else {
            return false;
        }
    }

    /**
     * Every constructor ends in init, so the layout and listeners are in place whichever
     * constructor the inflater uses.
     */
    public NativeForum(Context context) {
        super(context);

        init(context);
    }

    public NativeForum(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NativeForum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private TimeOptionAdapter requestHelper;
    private BrivoViaClientApplication app = null;

    /**
     * Given to the category grid adapter, which reports category selections to it.
     */
    private CategoryRankFragment.CategoryItemListener itemListener = new TagSelectListener(this);

    /**
     * Inflates R.layout.forum into this view, then wires the list, adapter, state view, header and
     * menu. listView must be looked up before the adapter is created, because the adapter is built
     * on listView.listView. The header is only inflated here; attachHeader adds it to the list.
     */
    private void init(Context ctx) {
        context = ctx;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum, this, true);

        app = BrivoViaClientApplication.getInstance();

        requestHelper = new TimeOptionAdapter(ctx, 1);
        listView = (PtrListView) findViewById(R.id.lv_license);
        adapter = new ThemeListAdapter(getContext(), listView.listView);
        listView.listView.setFooterEnabled(true);
        // With auto-load off, the footer's loading state is ended by updateLoadMoreFooter or
        // onRequestError, through finishLoading.
        listView.listView.autoLoad = false; // 手动处理load more

        // nodata state view
        defaultStateView = (NGStateView) findViewById(R.id.defaultStateView);
        defaultStateView.setOnRetryListener(new ForumStateRetryListener(this));

        listView.listView.setOnItemClickListener(this);

        // header
        LayoutInflater headerLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so AbsListView params are set by hand next; the header later
        // lives inside the list.
        LinearLayout ll = (LinearLayout) headerLayoutInflater.inflate(R.layout.forum_header, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
        headerView = ll;

        View infoEntryView = headerView.findViewById(R.id.entry_info_layout);
        infoEntryView.setOnClickListener(this);

        listView.setOnTouchListener(this);

        menuPanel = (RelativeLayout) findViewById(R.id.menu_panel);
        // The toggle button and the message entry belong to the header, while menuPanel and
        // typeGridContainer belong to this view's own layout.
        toggleButton = (RelativeLayout) headerView.findViewById(R.id.toggle_button);
        typeGridContainer = (LinearLayout) findViewById(R.id.type_container);

        toggleButton.setOnClickListener(this);
        menuPanel.setOnClickListener(this);

        msgEntryView = (TextView) headerView.findViewById(R.id.entry_msg);
        msgEntryView.setOnClickListener(this);

        adapter.setCallback(this);
        // Two scroll listeners are added: the helper listener and this view, whose onScroll drives
        // the drawer state.
        listView.addScrollListener(new ForumScrollStateListener(this));
        listView.listView.setOnItemClickListener(adapter);
        listView.addScrollListener(this);

        // init refresh handler
        PtrListViewRefreshHandler refreshHandler = new PtrListViewRefreshHandler(listView);
        listView.setPtrHandler(refreshHandler);
    }

    /**
     * Records the arguments as the current query, then sends request type 12004 for one page of 20
     * threads. The result comes back to onRequestFinished or onRequestError with the same Request
     * object.
     */
    public final void requestThreadList(int typeId, String typeType, int gameId, int fid, int page, boolean bundle_key_load_more) {
        this.gameId = gameId;
        this.fid = fid; // 论坛id
        this.typeId = typeId; //话题分类id
        this.typeType = typeType; //话题分类类型

        RequestSender sender = RequestSender.getInstance();

        Request req = new Request(12004);
        req.setRequestPath("/api/forum.client.forumDisplay");
        // gameId is sent as a long; the other ids are sent as ints.
        req.put("gameId", (long) gameId);
        req.put("fid", fid);
        req.put("typeId", typeId);
        req.put("typeType", typeType);
        req.put("page", page);
        req.put("size", 20);
        // Both response handlers read this flag back from the request. Errors and null lists
        // replace the screen with an error state only when it is false.
        req.put("bundle_key_load_more", bundle_key_load_more);
        sender.sendRequest(req, this);
    }


    /**
     * 网络获取论坛信息
     */
    private void loadForumInfo(int fid) {
        // The result goes to a ForumInfoCallback created with this view and the fid.
        ForumInfoLoader forumInfoLoader = new ForumInfoLoader(fid);
        forumInfoLoader.load(new ForumInfoCallback(this, fid));
    }


    /**
     * 接受网络返回
     */
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Lets the Bundle unmarshal this app's Parcelable classes such as Theme and PageInfo.
        resultData.setClassLoader(NativeForum.class.getClassLoader());

        switch (request.getRequestType()) {
            case 12004: {
                if (listStateView != null) {
                    listStateView.setState(NGStateView.ViewState.CONTENT); // 切换到正常状态
                } else {
                    defaultStateView.setState(NGStateView.ViewState.CONTENT); // 切换到正常状态
                }

                ArrayList<Theme> threadList = resultData.getParcelableArrayList("threadList");
                final PageInfo newPageInfo = resultData.getParcelable("page");
                boolean emptyThread = false; //没拉到数据

                // A null list counts as a failed load. A load-more request leaves the list as it
                // is, while a first-page request shows the load error, which depends on whether
                // the network is unavailable. pageInfo is not changed in either case.
                if (threadList == null) {
                    if (!request.getBoolean("bundle_key_load_more")) { //不是加载更多
                        //数据为空
                        boolean networkUnavailable = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE;
                        if (listStateView != null) {
                            listStateView.showLoadError(networkUnavailable);
                        } else {
                            defaultStateView.showLoadError(networkUnavailable);
                        }
                    }
                } else {//拉到数据
                    urlList = resultData.getParcelable("urlList");
                    forum = resultData.getParcelable("forum");
                    typeList = resultData.getParcelableArrayList("typeList");
                    // A non-null but empty list is a valid result and is handled apart from a null
                    // list.
                    emptyThread = threadList.size() == 0; //返回空数据，非null

                    //保存最近浏览记录
                    RecentVisitForum recentVisitForum = new RecentVisitForum(forum.fid, forum.gameId,
                            System.currentTimeMillis());
                    RecentVisitDao dao = InstanceFactory.getInstance(RecentVisitDao.class);
                    dao.saveRecentVisit(recentVisitForum);

                    /**
                     * 讨论区类型
                     */
                    if (typeList != null && typeGridContainer.getChildCount() <= 0) {
                        typeGridContainer.removeAllViews();
                        int column = 4;
                        float padding = 5;

                        List<CategoryInfo> categories = new LinkedList<>();
                        // The "all" entry always sits at position 0, which setSelectedPosition(0)
                        // marks as selected. Each other entry encodes its key as "id,type"; for
                        // example, id 7 with type "a" gives "7,a".
                        categories.add(new CategoryInfo("", "-9999,TYPE_TYPE_DEFAULT", app.getString(R.string.all_forum_theme)));
                        for (Type categoryInfo : typeList) {
                            categories.add(new CategoryInfo("", categoryInfo.id + "," + categoryInfo.type, categoryInfo.name));
                        }

                        CategoryRankGridView gv = new CategoryRankGridView(getContext());
                        gv.setNumColumns(column);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // Converts 5 dp to pixels for the grid spacing; at a display density of
                        // 2.0 that is 10 px.
                        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, dm);
                        gv.setHorizontalSpacing(value);
                        gv.setVerticalSpacing(value);
                        CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(getContext(), itemListener);
                        int textColorId = R.color.forum_category_text;
                        categoryAdapter.textColorId = textColorId;
                        categoryAdapter.setSelectedPosition(0);
                        List<CategoryGridAdapter> adapters = new ArrayList<>();
                        adapters.add(categoryAdapter);
                        categoryAdapter.groupAdapters = adapters;
                        List<CategoryInfo> categoryLists = categories;
                        categoryAdapter.setData(categoryLists);
                        int selectorId = R.drawable.category_bg_selector;
                        categoryAdapter.backgroundResId = selectorId;
                        int textSize = 12;
                        categoryAdapter.textSize = textSize;
                        gv.setAdapter(categoryAdapter);
                        typeGridContainer.addView(gv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }

                    /**
                     * 讨论区的主题
                     */
                    if (pageInfo != null && 1 != newPageInfo.currPage) {// 需要加载更多
                        if (listener != null && pageInfo != null) {
                            listener.onRefresh("refresh_normal");
                        }
                        ThemeListAdapter themeListAdapter = adapter;
                        if (themeListAdapter.themes == null) {
                            themeListAdapter.themes = new ArrayList<>();
                        }
                        themeListAdapter.themes.addAll(threadList);
                        themeListAdapter.notifyDataSetChanged();
                    } else {// 刷新
                        //全部话题
                        boolean isAllThemeType = ((TextView) headerView.findViewById(R.id.entry_info_name)).getText().toString().equals(BrivoViaClientApplication
                                .getInstance()
                                .getString(R.string.all_theme_type));

                        // An empty first page shows the EMPTY state with post or question wording
                        // for all topics. For a single category it only shows a toast, and the
                        // current list stays.
                        if (emptyThread) {
                            if (isAllThemeType) { //全部话题
                                NGStateView defaultStateView = NativeForum.this.defaultStateView;
                                defaultStateView.setState(NGStateView.ViewState.EMPTY);
                                int noDataTip = (forumType == 2) ? R.string.no_theme_question : R.string.no_theme_post;
                                String tempStr = BrivoViaClientApplication
                                        .getInstance().getString(noDataTip);
                                defaultStateView.setTipText(tempStr);
                                if (listener != null) {
                                    listener
                                            .onRefresh("refresh_show_toast");
                                }
                            } else {
                                ToastUtil3.showToastRes(R.string.no_forum_type_theme);
                            }
                            // 空数据时不更新分页信息和加载更多状态
                            break;
                        } else {
                            if (listener != null && pageInfo != null) {
                                listener
                                        .onRefresh("refresh_show_toast");
                            }
                            // A refresh clears the existing list object instead of replacing it,
                            // and passes the latest urlList along.
                            ThemeListAdapter themeListAdapter = adapter;
                            if (themeListAdapter.themes == null) {
                                themeListAdapter.themes = new ArrayList<>();
                            } else {
                                themeListAdapter.themes.clear();
                            }
                            themeListAdapter.themes.addAll(threadList);
                            themeListAdapter.urlList = urlList;
                            themeListAdapter.notifyDataSetChanged();
                        }
                    }

                    // 判断是否还能加载更多
                    pageInfo = newPageInfo;
                }

                // Runs for both null and non-null lists; an empty result also turns the footer
                // into its no-more state.
                updateLoadMoreFooter(emptyThread);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String msg) {
        // Only request type 12004 is handled; other request types are ignored.
        switch (request.getRequestType()) {
            case 12004:
                /**
                 * 未拉取到数据
                 */
                if (listStateView != null) {
                    // On a first-page failure, the CONTENT state set here is replaced by ERROR
                    // straight after.
                    listStateView.setState(NGStateView.ViewState.CONTENT); // 未拉取到数据,
                    // 切换到正常状态
                }
                if (!request.getBoolean("bundle_key_load_more")) {
                    if (listStateView != null) {
                        listStateView.setState(NGStateView.ViewState.ERROR);
                    }
                    // Either of these two error codes shows the NOT_FOUND error with the
                    // forum-deleted text. Any other code shows the load error, based on whether
                    // the network is unavailable.
                    if (errorCode == 5001203
                            || errorCode == 5001207) {
                        if (listStateView != null) {
                            listStateView.setErrorType(NGStateView.ErrorType.NOT_FOUND);
                            listStateView.setTipText(app.getString(R.string.forum_has_been_deleted));
                        } else {
                            defaultStateView.setErrorType(NGStateView.ErrorType.NOT_FOUND);
                            defaultStateView.setTipText(app.getString(R.string.forum_has_been_deleted));
                        }
                    } else {
                        if (listStateView != null) {
                            listStateView.showLoadError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
                        } else {
                            defaultStateView.showLoadError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
                        }
                    }
                    if (listener != null && pageInfo != null) {
                        listener.onRefreshError("refresh_show_toast");
                    }
                }

                // A failed load-more keeps the current list; the footer is recomputed from the
                // existing pageInfo, and loading is finished again after that.
                updateLoadMoreFooter(false);
                listView.listView.finishLoading();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View src) {

        switch (src.getId()) {
            // The menu closes on every click, but the search page opens only once forum data has
            // loaded, using that forum's fid and gameId.
            case R.id.entry_info_layout:
                hideMenu();
                Bundle intent = new Bundle();
                if (forum != null) {
                    intent.putInt("fid", forum.fid);
                    intent.putInt("gameId", forum.gameId);
                    intent.putString("a1", pageTag);
                    environment.startFragment(SearchPostFragment.class.getName(), intent);
                    StatisticsTracker.getInstance().trackEvent("btn_newsearch", pageTag + "bksy_all", "" + forum.gameId, "");
                }
                break;
            case R.id.toggle_button:
                // The first click moves the panel's top margin to the header's current bottom and
                // shows it; the next click hides it.
                if (toggleButton.isSelected()) {
                    hideMenu();
                } else {
                    LayoutParams lp = (LayoutParams) menuPanel.getLayoutParams();
                    lp.topMargin = headerView.getBottom();  //把菜单移到header的底部
                    menuPanel.setVisibility(View.VISIBLE);
                    toggleButton.setSelected(true);
                }
                break;
            case R.id.menu_panel:
                hideMenu();
                break;

            // Hides the entry, then opens the message list. The title comes from customTitle, else
            // the forum name, else is omitted, and "page" carries forumType. After that it
            // broadcasts "forum_star_count_changed" with the same bundle and a message count of 0.
            case R.id.entry_msg: {
                msgEntryView.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("fid", fid);
                if (!TextUtils.isEmpty(customTitle)) {
                    bundle.putString("title", customTitle + app.getResources().getString(R.string.theme_msglist));
                } else if (forum != null) {
                    bundle.putString("title", forum.forumName + app.getResources().getString(R.string.theme_msglist));
                }
                bundle.putInt("page", forumType);
                bundle.putString("a1", pageTag);
                environment.startFragment(ForumMsgListFragment.class.getName(), bundle);

                ForumMsgCount dot = new ForumMsgCount();
                dot.count = 0;
                bundle.putParcelable("msgCount", dot);
                Notification notification = new Notification("forum_star_count_changed", bundle);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Tracks the send event, then checks posting permission with the arguments 1 and 0; onEdit
     * uses 2 and a thread id. The result is handled by NewThreadCheckCallback.
     */
    public final void openNewThread() {
        StatisticsTracker.getInstance().trackEvent("btn_send", pageTag + "bksy_wyft", "" + gameId, "");
        PostPermissionChecker fetcher = new PostPermissionChecker(new NewThreadCheckCallback(this));
        fetcher.setup(forum, 1, 0);
        fetcher.start();
    }

    /**
     * 隐藏菜单
     */
    private void hideMenu() {
        menuPanel.setVisibility(View.GONE);
        toggleButton.setSelected(false);
    }

    /**
     * Mirrors the degree last given to the drawer: true for 2, false for 0. It stays false until a
     * drawer is set.
     */
    private boolean drawerExpanded;
    /**
     * -1 until the first scroll; restoring at -1 counts as at or below 5, so the drawer is
     * expanded.
     */
    private int scrollLevel = -1;

    @Override
    public void scrollToTop() {
        // When far down the list, it first jumps to position 10 so the smooth scroll stays short.
        // For example, at first visible position 40 it jumps to 10, then scrolls smoothly to 0.
        if (listView.listView.getFirstVisiblePosition() > 10) {
            listView.listView.setSelection(10);
        }
        listView.listView.smoothScrollToPosition(0);
    }

    @Override
    public boolean isScroll() {
        return ViewHelper.isScrolledPastThreshold(this);
    }

    @Override
    public final void setSlidingDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    /** Called once a page has attached its drawer: the drawer takes the list's state. */
    public final void onAttached() {
        restoreDrawerState();
    }

    @Override
    public final void restoreDrawerState() {
        updateDrawerState(scrollLevel);
    }

    /**
     * Levels above 5 collapse the drawer to degree 0, and any other level expands it to degree 2;
     * onScroll passes only 0 or 6. The level is stored even with no drawer, so restoreDrawerState
     * can apply it once one is set.
     */
    private void updateDrawerState(final int level) {
        scrollLevel = level;

        if (drawer != null) {
            if (level > 5) {
                drawer.setExpandedDegree(0);
                drawerExpanded = false;
            } else {
                drawer.setExpandedDegree(2);
                drawerExpanded = true;
            }
        }
    }


    @Override
    public final boolean isDrawerExpanded() {
        return drawerExpanded;
    }

    /**
     * 加载数据，如果当前状态为正在加载，则不会发起请求
     *
     * @param typeId   讨论分类id
     * @param typeType 讨论分类type
     * @param gameId   所属游戏id
     * @param fid      要拉的讨论贴
     */
    public final void loadThreadsIfIdle(int typeId, String typeType, int gameId, int fid) {
        // Leaves out the call when a load started through this method is already marked.
        if (!isLoading) {
            isLoading = true;
            reloadThreads(typeId, typeType, gameId, fid);
        }
    }

    /**
     * 加载数据，不过滤当前的加载状态
     */
    public final void reloadThreads(int typeId, String typeType, int gameId, int fid) {
        // Shows LOADING only on listStateView, and always requests page 1 as a non-load-more
        // request; for forumType 2 it also loads forum info.
        if (listStateView != null) {
            listStateView.setState(NGStateView.ViewState.LOADING);
        }
        requestThreadList(typeId, typeType, gameId, fid, 1, false);
        if (forumType == 2) {
            loadForumInfo(fid);
        }
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // Repeats the last query at page 1 with the stored ids and type, then returns to the top
        // and tracks a refresh event.
        hideMenu();
        requestThreadList(typeId, typeType, gameId, fid, 1, false);
        if (forumType == 2) {
            loadForumInfo(fid);
        }
        scrollToTop();
        StatisticsTracker.getInstance().trackEvent("btn_refresh", pageTag + "bksy_all", "" + gameId, "");
    }

    /**
     * 判断是否还有更多，给fid的pageInfo赋值后使用
     *
     * @param emptyResult 本次是否没有拉到数据
     */
    private void updateLoadMoreFooter(boolean emptyResult) {
        // A null pageInfo, a current page at or past the total, or an empty result each end
        // loading more. For example, page 3 of 3 keeps the footer with the load_more text and
        // hasMore false, while page 2 of 5 with threads leaves hasMore true.
        boolean noMore = false;
        if (pageInfo == null) {
            noMore = true;
        } else {
            if (pageInfo.currPage >= pageInfo.totalPage) {
                noMore = true;
            }
        }

        if (noMore || emptyResult) {
            // 没有更多
            listView.listView.hasMore = false;
            listView.listView.keepFooterWhenNoMore = true;
            listView.listView.noMoreText = getResources().getString(R.string.load_more);
        } else {
            // 还能加载更多
            listView.listView.hasMore = true;
        }

        listView.listView.finishLoading();
    }

    @Override
    public void onNotify(Notification notification) {
        // Each branch handles one id registered in setEnvironment and changes adapter.themes in
        // place before notifying the adapter.
        if ("forum_new_theme".equals(notification.mId)) {// 发布新帖成功
            Bundle data = notification.mBundleData;
            Theme theme = data.getParcelable("forum_new_theme");
            // An empty list is refreshed from the server; otherwise the adapter places the new
            // theme and the list scrolls to the index it returns.
            if (adapter.getCount() == 0) {
                refresh();
            } else {
                int topIndex = adapter.updateTheme(theme);
                listView.listView.smoothScrollToPosition(topIndex);
                if (defaultStateView != null) {
                    defaultStateView.setState(NGStateView.ViewState.CONTENT);
                }
            }
        } else if ("forum_new_reply".equals(notification.mId)) {// 回复成功
            Bundle data = notification.mBundleData;
            Post post = data.getParcelable("new_post_reply");
            // Scrolls to one position past the index returned by addReplyToTheme.
            int topIndex = adapter.addReplyToTheme(post);
            listView.listView.smoothScrollToPosition(topIndex + 1);
        } else if ("forum_posts_deleted".equals(notification.mId)) {// 删帖
            Bundle data = notification.mBundleData;
            int tid = data.getInt("forum_posts_deleted_id");
            ThemeListAdapter themeListAdapter = adapter;
            ArrayList<Theme> tObjects = themeListAdapter.themes;
            // Removes the first theme with the deleted tid. The break after remove is needed
            // because continuing a for-each loop after changing the list throws
            // ConcurrentModificationException.
            for (Theme t : tObjects) {
                if (t.tid == tid) {
                    tObjects.remove(t);
                    break;
                }
            }

            themeListAdapter.notifyDataSetChanged();
            boolean emptyThread = tObjects.size() == 0;

            // When the last theme was deleted, the EMPTY state shows with the post or question
            // wording.
            if (emptyThread) {
                if (defaultStateView != null) {
                    int noDataTip = (forumType == 2) ? R.string.no_theme_question : R.string.no_theme_post;
                    defaultStateView.setState(NGStateView.ViewState.EMPTY);
                    defaultStateView.setTipText(BrivoViaClientApplication.getInstance().getString(noDataTip));
                }
            }
        } else if ("forum_reply_deleted".equals(notification.mId)) {
            // 删除回复
            Bundle data = notification.mBundleData;
            Post post = data.getParcelable("forum_reply_deleted");
            ThemeListAdapter themeListAdapter = adapter;
            int tid = post.tid;
            int pid = post.pid;
            ArrayList<Theme> tObjects = themeListAdapter.themes;
            // Finds the reply's thread by tid and removes the reply with the matching pid from its
            // last-post list. A thread with no last posts is left as it is.
            for (Theme t : tObjects) {
                if (t.tid == tid) {
                    ArrayList<Post> lastPostList = t.lastPostList;
                    if (lastPostList == null || lastPostList.size() == 0) {
                        break;
                    }
                    Post _p = null;
                    for (Post p : lastPostList) {
                        if (p.pid == pid) {
                            _p = p;
                            break;
                        }
                    }

                    lastPostList.remove(_p);
                    break;
                }
            }

            themeListAdapter.notifyDataSetChanged();
        } else if ("forum_thread_vote_succeeded".equals(notification.mId)) {
            // 投票成功的通知
            Bundle data = notification.mBundleData;
            int tid = data.getInt("tid");
            VoteDetail voteDetail = data.getParcelable("vote_detail");
            ThemeListAdapter themeListAdapter = adapter;
            ArrayList<Theme> tObjects = themeListAdapter.themes;
            // Replaces the vote detail of the first theme with the tid, then redraws.
            for (Theme t : tObjects) {
                if (t.tid == tid) {
                    t.voteDetail = voteDetail;
                    break;
                }
            }

            themeListAdapter.notifyDataSetChanged();
        } else if ("forum_top_thread".equals(notification.mId)) {
            // 置顶/取消置顶
            Bundle data = notification.mBundleData;
            int tid = data.getInt("tid");
            // "cancel" false means pin and true means unpin.
            boolean cancelTopThread = data.getBoolean("cancel");
            ThemeListAdapter themeListAdapter = adapter;
            boolean topThread = !cancelTopThread;
            ArrayList<Theme> tObjects = themeListAdapter.themes;
            for (Theme t : tObjects) {
                if (t.tid == tid) {
                    // Pinning moves the theme to the front with displayOrder 1. For example,
                    // pinning C in [A(1), B(0), C(0)] gives [C, A, B].
                    if (topThread) {
                        tObjects.remove(t);
                        t.displayOrder = 1;

                        tObjects.add(0, t);
                    } else {
                        tObjects.remove(t);
                        t.displayOrder = 0;
                        t.tag = "";

                        // Unpinning reinserts the theme before the first theme whose displayOrder
                        // is 0. For example, [A(1), B(1), C(0)] with A unpinned becomes [B, A, C].
                        // If no theme with displayOrder 0 remains, the theme is appended at the
                        // end of the list.
                        int c = tObjects.size();
                        for (int i = 0; i < c; i++) {
                            if (tObjects.get(i).displayOrder == 0) {
                                tObjects.add(i, t);
                                break;
                            }
                        }
                        // c is the size after removal, so an unchanged size means the loop found
                        // no unpinned theme to insert before.
                        if (tObjects.size() == c) {
                            tObjects.add(t);
                        }
                    }
                    // Needed at once, since the list was changed during the for-each loop.
                    break;
                }
            }

            themeListAdapter.notifyDataSetChanged();
        } else if ("forum_digest_thread".equals(notification.mId)) {
            // 加精/取消加精
            Bundle data = notification.mBundleData;
            int tid = data.getInt("tid");
            // Inverted next: cancel true clears digest, and cancel false sets it.
            boolean digest = data.getBoolean("cancel");
            ThemeListAdapter themeListAdapter = adapter;
            digest = !digest;
            ArrayList<Theme> tObjects = themeListAdapter.themes;
            for (Theme t : tObjects) {
                if (t.tid == tid) {
                    t.digest = digest;
                    break;
                }
            }

            themeListAdapter.notifyDataSetChanged();
        } else if ("forum_close_thread".equals(notification.mId)) {
            // 关闭/打开帖子
            Bundle data = notification.mBundleData;
            int tid = data.getInt("tid");
            boolean cancelCloseThread = data.getBoolean("cancel");
            ThemeListAdapter themeListAdapter = adapter;
            // Closing sets closed to 1 and reopening sets it to 0; onEdit refuses to reply while
            // it is 1.
            boolean closeThread = !cancelCloseThread;
            ArrayList<Theme> tObjects = themeListAdapter.themes;
            for (Theme t : tObjects) {
                if (t.tid == tid) {
                    if (closeThread) {
                        t.closed = 1;
                    } else {
                        t.closed = 0;
                    }

                    break;
                }
            }

            themeListAdapter.notifyDataSetChanged();
        } else if ("forum_delete_all_thread".equals(notification.mId)) {
            //屏蔽所有，id是帖子作者的id
            Bundle data = notification.mBundleData;
            // Removes every theme by this author; Iterator.remove allows several removals in one
            // pass, which a for-each loop does not.
            int sid = data.getInt("ucid");
            ThemeListAdapter themeListAdapter = adapter;
            Iterator<Theme> iterator = themeListAdapter.themes.iterator();
            while (iterator.hasNext()) {
                Theme t = iterator.next();
                if (t.authorId == sid) {
                    iterator.remove();
                }
            }

            themeListAdapter.notifyDataSetChanged();

        } else if ("star_detail_click_post_new_message".equals(notification.mId)) {
            // Hides the message entry only when the notification is for this view's forum.
            int fid = notification.mBundleData.getInt("fid");
            if (fid == this.fid) {
                msgEntryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Themes whose special value passes isZeroOrOne open the native detail page: the plain topic
     * bundle for the default type id, or the bundle with typeId and 0 for any other. All other
     * themes open theme.url in a web page, started through the framework's global environment, not
     * this.environment.
     */
    private void openThemeDetail(final Theme theme, int typeId) {
        Bundle bundle;
        if (ForumTextUtils.isZeroOrOne(theme.special)) {
            if (typeId == defaultTypeId) {
                bundle = ForumTextUtils.BundleFactory.createTopicBundle(theme.tid);
                bundle.putString("a1", pageTag);
                bundle.putInt("type", displayType);
                bundle.putInt("bundle_forum_type", forumType);
                environment.startFragment(PostsDetailFragment.class.getName(), bundle);
            } else {
                bundle = ForumTextUtils.BundleFactory.createPostDetailBundleWithWhere(theme.tid, typeId, 0);
                bundle.putString("a1", pageTag);
                bundle.putInt("type", displayType);
                bundle.putInt("bundle_forum_type", forumType);
                environment.startFragment(PostsDetailFragment.class.getName(), bundle);
            }
        } else {
            String url = theme.url;
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putInt("type", displayType);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), args);
        }
    }

    @Override
    public final void onError(int uid) {
        // Compares uid with AccountUtil.getUserId(), then opens the user home for
        // uid. The self event uses currentTypeType as its suffix, not pageTag.
        boolean myself = AccountUtil.getUserId() == uid;
        if (myself) {
            StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all" + currentTypeType, "", "");
        }


        // Navigation and the viewzone event happen for every uid, including the current user's
        // own.
        FriendNavigator.openUserHome(uid, displayType, null, null);
        StatisticsTracker.getInstance().trackEvent("btn_viewzone", pageTag + "bksy_all", String.valueOf(gameId));
    }

    /**
     * Opens the detail page with the default type id, then tracks "bksy_zdt" for pinned themes
     * (displayOrder above 0) and "bksy_tzjj" for the rest.
     */
    @Override
    public final void onSuccess(Theme theme) {
        openThemeDetail(theme, defaultTypeId);
        if (theme.displayOrder > 0) {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", pageTag + "bksy_zdt", "" + gameId, "");
        } else {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", pageTag + "bksy_tzjj", "" + gameId, "");
        }
    }

    /**
     * Behaves the same as onSuccess: it opens the detail page and tracks by displayOrder.
     */
    @Override
    public final void onDelete(Theme theme) {
        openThemeDetail(theme, defaultTypeId);
        if (theme.displayOrder > 0) {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", pageTag + "bksy_zdt", "" + gameId, "");
        } else {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", pageTag + "bksy_tzjj", "" + gameId, "");
        }
    }

    /**
     * Behaves the same as onSuccess: it opens the detail page and tracks by displayOrder.
     */
    @Override
    public final void onTop(Theme theme) {
        openThemeDetail(theme, defaultTypeId);
        if (theme.displayOrder > 0) {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", pageTag + "bksy_zdt", "" + gameId, "");
        } else {
            StatisticsTracker.getInstance().trackEvent("detail_activitie", pageTag + "bksy_tzjj", "" + gameId, "");
        }
    }

    /**
     * Ignores null. A closed theme shows the forbid-reply toast; otherwise it checks permission
     * with 2 and the theme's tid, and the result is handled by ThreadActionCallback.
     */
    @Override
    public final void onEdit(Theme theme) {
        if (theme != null) {
            if (theme.closed == 1) {
                String closeTip = app.getString(R.string.manage_theme_close);
                ToastUtil3.showToast(app.getString(R.string.forbid_reply, closeTip));
            } else {
                PostPermissionChecker fetcher = new PostPermissionChecker(new ThreadActionCallback(this, theme));
                fetcher.setup(forum, 2, theme.tid);
                fetcher.start();
            }
        }
    }

    @Override
    public final void onItemUpdated(Theme theme, int typeId) {
        openThemeDetail(theme, typeId);
        StatisticsTracker.getInstance().trackEvent("detail_activitie", "bksy_zxhf", "" + gameId, "");
    }

    /**
     * Only records a statistics event.
     */
    @Override
    public final void onStart() {
        StatisticsTracker.getInstance().trackEvent("btn_picture", pageTag + "bksy_all", "" + gameId, "");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Acts only while the menu is closed. The drawer level is 0 while the parent fragment is not
     * visible to the user, or while the header is at the top of the first item; otherwise it is 6,
     * which collapses the drawer. For example, scrolling past the header gives level 6 and degree
     * 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        // 菜单面板处于关闭的时候
        if (!toggleButton.isSelected()) {
            // 隐藏菜单
            hideMenu();
            //不让显示分类标签
            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
                updateDrawerState(0);
            } else {
                // 计算ListView滚动距离，当ListView滚出左上角第一个item的时候显示
                if (headerView.getTop() == 0 && firstVisibleItem == 0) {
                    //不让显示分类标签
                    updateDrawerState(0);
                } else {
                    updateDrawerState(6);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Static, so it acts through ResourceCleaner and not through any one view.
     */
    public static void releaseResources() {
        ResourceCleaner.releaseAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Gives every touch to the adapter first and returns false, so the list still handles the
     * event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.onTouch(v, event);
        return false;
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

    /**
     * Has no web view, so it returns null.
     */
    @Override
    public WebViewEx getWebView() {
        return null;
    }

    /**
     * 添加Header并设置adapter
     */
    public final void attachHeader() {
        listView.listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }


    /**
     * 设置页面的标记
     */
    public final void setPageTag(String pageTag) {
        // Records a page event only when the tag changes, so setting the same tag again records
        // nothing.
        if (!this.pageTag.equals(pageTag)) {
            this.pageTag = pageTag;
            StatisticsTracker
                    .getInstance().trackEvent("pg_forum", pageTag, "", "");
        }
    }

    /**
     * 保存environment并注册通知
     */
    public final void setEnvironment(Environment env) {
        // Stores the environment used by clicks and detail pages, then registers this view for the
        // ten notification ids that onNotify handles.
        this.environment = env;

        environment.registerNotification("forum_new_reply", this);
        environment.registerNotification("forum_new_theme", this);
        environment.registerNotification("forum_posts_deleted", this);
        environment.registerNotification("forum_reply_deleted", this);
        environment.registerNotification("forum_thread_vote_succeeded", this);
        environment.registerNotification("forum_top_thread", this);
        environment.registerNotification("forum_digest_thread", this);
        environment.registerNotification("forum_close_thread", this);
        environment.registerNotification("forum_delete_all_thread", this);
        environment.registerNotification("star_detail_click_post_new_message", this);
    }


}
