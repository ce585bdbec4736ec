/*
 * Shows one forum user's own threads and replies, plus favorites when the user is the logged-in
 * account, as tabbed pull-to-refresh lists. onCreateView builds the toolbar, pager and tabs once,
 * sizing the per-tab arrays from the "ucid" argument compared with the current account. Tab pages
 * are built lazily through getPageView or ensureTabView, which call bindTabView to create that
 * tab's adapter and send its page-1 request. Results come back in onRequestFinished, keyed by
 * request type, and are appended to lists the adapters share; renderPage then sets the empty or
 * no-more state. Forum notifications set a needRefresh flag and resend page 1, so the next result
 * replaces the list instead of extending it.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ActionMenu;
import unnamed.Bindable;
import unnamed.Closable;
import unnamed.DimensionUtil;
import unnamed.FavoriteAdapter;
import unnamed.ForumTextUtils;
import unnamed.FragmentCallback;
import unnamed.MenuConfig;
import unnamed.MyFavoritesMoreClickListener;
import unnamed.MyFavoriteItemClickListener;
import unnamed.MyRepliesMoreClickListener;
import unnamed.MyReplyItemClickListener;
import unnamed.MyThreadItemClickListener;
import unnamed.MyThreadsEmptyPtrHandler;
import unnamed.MyThreadsMoreClickListener;
import unnamed.MyThreadsPtrHandler;
import unnamed.MyThreadsTabListener;
import unnamed.MyThreadsTitleBarListener;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.NoOpTouchListener;
import unnamed.ReplyAdapter;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.RetryLoadClickListener;
import unnamed.ScrollAware;
import unnamed.ShareHelper;
import unnamed.ShareUtils;
import unnamed.StatisticsTracker;
import unnamed.SwipeTouchListener;
import unnamed.TabChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.ThreadListAdapter;
import unnamed.ToastUtil3;

/**
 * 我的帖子
 */
@SuppressWarnings("unchecked")
@RegisterNotifications({"forum_favorite_change", "forum_new_reply", "forum_posts_deleted", "forum_new_theme", "forum_reply_deleted"})
public class MyThreadsFragment extends ForumBaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        RequestManager.RequestListener, Bindable, Closable, ScrollAware, FragmentCallback,TabPagerAdapter.TabPageListener {

	// Tab positions, used as indexes into tabViews, listViews, stateViews and both empty-text
	// arrays; FAVORITE exists only when tabCount is 3.
	private static final int THREAD = 0;
	private static final int REPLY = 1;
	private static final int FAVORITE = 2;

	// Each list is the same object handed to its adapter in bindTabView, so clear and addAll in
	// onRequestFinished change what the adapter shows; a list stays null until its tab is bound,
	// and results for it are dropped until then.
	private ArrayList<MyThread> threads;
	private ArrayList<MyReply> replies;
	private ArrayList<MyFavoriteThread> favorites;

	private LayoutInflater inflater;

	// Sized to tabCount in onCreateView; slots fill lazily as each tab page is first needed.
	private View[] tabViews;		// 子tab列表视图
	private PtrListView[] listViews;
	private NGStateView[] stateViews;

	private ThreadListAdapter threadAdapter;
	private ReplyAdapter replyAdapter;
	private FavoriteAdapter favoriteAdapter;

	// Last page info received for each list; null means no page has loaded yet, which makes
	// onRequestError show the full error view rather than a toast.
	private PageInfo threadPageInfo;
	private PageInfo replyPageInfo;
	private PageInfo favoritePageInfo;

	// Prefixes from the latest response of each list; only the reply prefix is passed on, to
	// replyAdapter.urlTemplate.
	private String threadBbsPrefix;
	private String replyBbsPrefix;
	private String favoriteBbsPrefix;

	private CustomViewPager viewPager;					// 放的列表
	private SubToolBar toolBar;
	private PtrFrameLayout refreshLayout;
	private LinearLayout contentLayout;
	private TabLayout tabLayout;

	private int tabLimit;
	private int tabCount;

	private int selectedTab = 0;

	// Tab index read from the "index" argument; a non-zero value is selected on the pager when the
	// view is first built.
	private int initialTab;	// 初始Tab
	private int userId;
	// Read from the "from" argument and passed into the post-detail bundles built by
	// openThreadOrUrl.
	private int fromType;
	
	private boolean firstLoad = true;

	// Set by the notification handlers; the next non-null result for that list clears it first and
	// resets the flag, so a page-1 reload replaces items instead of duplicating them.
	private boolean threadNeedRefresh;
	private boolean replyNeedRefresh;
	private boolean favoriteNeedRefresh;

    // False once the viewed ucid differs from the logged-in one; it then selects the "TA" texts
    // and the two-tab layout.
    private boolean isSelf = true;
    // Indexed by tab constant; the third entry of emptyTextOther is never reached because other
    // users get only two tabs.
    private String[] emptyTextSelf = {"你都木有发过帖子⊙︿⊙", "你都木有回复过帖子⊙０⊙", "你还木有收藏过帖子(◐ o ◑ )"};
    private String[] emptyTextOther = {"TA都木有发过帖子⊙︿⊙", "TA都木有回复过帖子⊙０⊙", "TA还木有收藏过帖子(◐ o ◑ )"};

	public static int getTabLimit(MyThreadsFragment fragment) {
		return fragment.tabLimit;
	}

	// Lets code outside the class run the private renderPage on this fragment.
	public static void renderPageOf(MyThreadsFragment fragment, int tab, PageInfo pageInfo, String listText) {
		fragment.renderPage(tab, pageInfo, listText);
	}

	/**
	 * 首次选中某个tab时创建并加载它的列表
	 */
	public static boolean ensureTabView(MyThreadsFragment fragment, int tab) {
		// The tab's tag marks whether it has been selected before, so this returns true only the
		// first time per tab. Example: selecting tab 1 the first time finds a null tag, builds and
		// binds the page if getPageView has not already done so, sets the tag to TRUE and returns
		// true; selecting it again returns false.
		boolean created;
		if (fragment.tabLayout.getTabAt(tab).tag == null) {
			if (fragment.tabViews[tab] == null) {
				View view = fragment.inflater.inflate(R.layout.list_my_stream, null);
				fragment.bindTabView(view, tab);
				fragment.tabViews[tab] = view;
			}
			fragment.tabLayout.getTabAt(tab).tag = Boolean.TRUE;
			created = true;
		} else {
			created = false;
		}
		return created;
	}

	public static PtrListView[] getListViews(MyThreadsFragment fragment) {
		return fragment.listViews;
	}

	public static CustomViewPager getViewPager(MyThreadsFragment fragment) {
		return fragment.viewPager;
	}

	public static PtrFrameLayout getRefreshLayout(MyThreadsFragment fragment) {
		return fragment.refreshLayout;
	}

	public static MenuConfig getMenuConfig(MyThreadsFragment fragment) {
		return fragment.cache;
	}

	public static SubToolBar getToolBar(MyThreadsFragment fragment) {
		return fragment.toolBar;
	}

	// Always returns false after clearing the flag.
	public static boolean clearFirstLoad(MyThreadsFragment fragment) {
		fragment.firstLoad = false;
		return false;
	}

	public static int getUserId(MyThreadsFragment fragment) {
		return fragment.userId;
	}

	public static PageInfo getThreadPageInfo(MyThreadsFragment fragment) {
		return fragment.threadPageInfo;
	}

	public static boolean isSelf(MyThreadsFragment fragment) {
		return fragment.isSelf;
	}

	public static ArrayList getThreads(MyThreadsFragment fragment) {
		return fragment.threads;
	}

	public static String getThreadBbsPrefix(MyThreadsFragment fragment) {
		return fragment.threadBbsPrefix;
	}

	public static PageInfo getReplyPageInfo(MyThreadsFragment fragment) {
		return fragment.replyPageInfo;
	}

	public static String getReplyBbsPrefix(MyThreadsFragment fragment) {
		return fragment.replyBbsPrefix;
	}

	public static ArrayList getReplies(MyThreadsFragment fragment) {
		return fragment.replies;
	}

	public static PageInfo getFavoritePageInfo(MyThreadsFragment fragment) {
		return fragment.favoritePageInfo;
	}

	public static ArrayList getFavorites(MyThreadsFragment fragment) {
		return fragment.favorites;
	}

	public static String getFavoriteBbsPrefix(MyThreadsFragment fragment) {
		return fragment.favoriteBbsPrefix;
	}

	public static NGStateView[] getStateViews(MyThreadsFragment fragment) {
		return fragment.stateViews;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView survives view recreation, so this setup, and with it the tab data, runs only
		// once per fragment instance.
		if(contentView == null) {
			// The field keeps the activity's inflater for the lazily built tab pages; the next
			// line uses the inflater parameter, which shadows the field.
			this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.fragment_my_threads, null);

            Bundle bundleArguments = getBundleArguments();
            AccountManager.getInstance().refreshAccount();
            // With no "ucid" argument the current account's id is used, so the fragment shows the
            // logged-in user's own activity.
            userId = bundleArguments.getInt("ucid", AccountUtil.getUcid());
            initialTab = getBundleArguments().getInt("index", 0);
            fromType = getBundleArguments().getInt("from");

            AccountManager.getInstance().refreshAccount();
            // Example: ucid 42 while logged in as 42 gives three tabs with favorites; ucid 7 gives
            // two tabs and isSelf false, so the FAVORITE tab is never created.
            if (AccountUtil.getUcid() == userId) {
                tabCount = 3;
            } else {
                tabCount = 2;
                isSelf = false;
            }
			// All three arrays share tabCount, so any tab index must stay below it; FAVORITE (2)
			// is valid only for the own account.
			tabViews = new View[tabCount];
			listViews = new PtrListView[tabCount];
			stateViews = new NGStateView[tabCount];

			toolBar = (SubToolBar) findViewInContent(R.id.title_bar);
            String[] pagerTitles;
            if (tabCount == 2) {
                pagerTitles = new String[]{"Ta的帖子", "Ta的回复"};
            } else {
                pagerTitles = new String[]{"我的帖子", "我的回复", "我的收藏"};
            }
            toolBar.setTitle(application.getString(R.string.forum_my_posts));
            toolBar.listener = new MyThreadsTitleBarListener(this);
            toolBar.setMoreVisible(true);

			refreshLayout = (PtrFrameLayout) findViewInContent(R.id.ptr_frame);
			// An empty view with 100dp top and bottom padding serves as the pull header, so
			// pulling shows blank space rather than a header widget.
			View empty = new View(getActivity());
			int padding = DimensionUtil.dpToPx(getActivity(), 100.0F);
			empty.setPadding(0, padding, 0, padding);
			refreshLayout.setDurationToCloseHeader(1500);
			refreshLayout.setHeaderView(empty);
			refreshLayout.setPtrHandler(new MyThreadsPtrHandler(this));
			contentLayout = (LinearLayout) findViewInContent(R.id.content);


            viewPager = (CustomViewPager) findViewInContent(R.id.view_pager);


            // The adapter is given this fragment as its page listener, so page views come from
            // getPageView.
            viewPager.setAdapter(new TabPagerAdapter(tabCount, pagerTitles,this));
            tabLayout = (TabLayout) findViewInContent(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager);
            // tab选中监听
            MyThreadsTabListener tabListener = new MyThreadsTabListener(this);
            tabLayout.tabChangeListener = new TabChangeListener(tabListener);

            // A non-zero start tab is selected through the pager; the first tab is shown without a
            // switch, so its statistic is recorded directly here.
            if (initialTab != 0) {
                viewPager.setCurrentItem(initialTab, true);
            } else {
                // 首次到首个tab,需要统计
                StatisticsTracker.getInstance().addStat("tab_myactivitie", "tz", "", "");
            }

            // Viewing another user hides the more and download buttons, so the download-button
            // sharing in onClick is only reachable on the own account.
            if (!isSelf) {
                toolBar.setMoreVisible(false).setDownloadVisible(false);
            }


			// Menu configuration kept in the inherited cache field with every option off and this
			// fragment as receiver; getMenuConfig returns it.
			cache = new MenuConfig();
			cache.enabled = false;
			cache.reversed = false;
			cache.animated = false;
			cache.dismissOnClick = false;
			cache.configReceiver = this;
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/************************************  TabPageController ************************************/

    @Override
    public final View getPageView(int page) {
        // Builds and binds a page only once and caches it, so later pager calls reuse the same
        // view and its list state.
        if(tabViews[page] == null) {
            View view = inflater.inflate(R.layout.list_my_stream, null);
            bindTabView(view, page);
            tabViews[page] = view;
        }
        return tabViews[page];
    }

	/**
	 * 下拉列表发生改变或者初始化显示
	 * @param view
	 * @param tab
	 */
	private void bindTabView(View view, final int tab) {
		// Guarding on listViews makes binding, adapter creation and the initial request happen
		// once per tab, even when both getPageView and ensureTabView reach this method.
		if (listViews[tab] == null) {
			// The root of list_my_stream is used as the tab's state view; a generated id keeps the
			// several inflated pages from sharing one id.
			stateViews[tab] = (NGStateView) view;
			stateViews[tab].setId(ViewIdGenerator.generateViewId());
			stateViews[tab].setClickable(true);
			listViews[tab] = (PtrListView) view.findViewById(R.id.list_view);
			listViews[tab].listView.setDivider(null);
			listViews[tab].listView.setDividerHeight(0);
            int navBarHeight = application.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height);
            PtrListView listView = listViews[tab];
            // Any existing floating header is removed before a new one, as tall as the navigation
            // bar, is added, so repeated binding never stacks two headers.
            if (listView.floatingHeader != null) {
                listView.container.removeView(listView.floatingHeader);
            }
            listView.floatingHeader = (TextView) LayoutInflater.from(listView.context).inflate(R.layout.superman_adapter_floating_header, null);
            // The height matches the navigation bar.
            listView.floatingHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navBarHeight));
            listView.container.addView(listView.floatingHeader);
			listViews[tab].setPtrHandler(new MyThreadsEmptyPtrHandler(this));
			// Without an attached activity the views are still stored but no adapter or request is
			// made, and the guard above stops a later retry through this method.
			if (getActivity() != null) {
				int user = userId;
				// Each tab branch creates its adapter and list once, shares the list with the
				// adapter, then shows LOADING and requests page 1.
				if (tab == THREAD) {
					if (threadAdapter == null) {
						threadAdapter = new ThreadListAdapter(getActivity(), user,isSelf);
						threads = new ArrayList<>();
						threadAdapter.threads = threads;
						threadAdapter.itemListener = this;
						// The swipe handler is built from the adapter's context and item listener,
						// which was just set to this fragment.
						threadAdapter.touchHandler = new SwipeTouchListener(threadAdapter.context,threadAdapter.itemListener);
						PtrListView div = listViews[THREAD];
						// 显示loadmore
						div.listView.setFooterEnabled(true);
						div.addScrollListener(this);
						div.listView.setOnTouchListener(threadAdapter);
						div.listView.setAdapter(threadAdapter);
						div.listView.setFooterClickListener(new MyThreadsMoreClickListener(this));
						div.listView.setOnItemClickListener(new MyThreadItemClickListener(this));
					}
					stateViews[THREAD].setState(NGStateView.ContentState.LOADING);
                    RequestSender.getInstance().sendRequest(RequestFactory.myThreadsRequest(1, user), this);
				}

				if (tab == REPLY) {
					// 回复
					if (replyAdapter == null) {
						replyAdapter = new ReplyAdapter(getActivity(), user,isSelf, FrameworkFacade.getInstance().getEnvironment());
						replies = new ArrayList<>();
						replyAdapter.replies = replies;
						replyAdapter.itemListener = this;
						replyAdapter.touchHandler = new SwipeTouchListener(replyAdapter.context, replyAdapter.itemListener);
						PtrListView div = listViews[REPLY];
						div.listView.setOnTouchListener(replyAdapter);
						div.addScrollListener(this);
						div.listView.setFooterEnabled(true);
						div.listView.setAdapter(replyAdapter);
						div.listView.setFooterClickListener(new MyRepliesMoreClickListener(this));
						div.listView.setOnItemClickListener(new MyReplyItemClickListener(this));
					}
					stateViews[REPLY].setState(NGStateView.ContentState.LOADING);
                    RequestSender.getInstance().sendRequest(RequestFactory.myRepliesRequest(1, user), this);
				}

				if (tab == FAVORITE) {
					// 收藏
					if (favoriteAdapter == null) {
						favoriteAdapter = new FavoriteAdapter(getActivity(), user);
						favorites = new ArrayList<>();
						favoriteAdapter.threads = favorites;
						favoriteAdapter.itemListener = this;
						favoriteAdapter.touchHandler = new SwipeTouchListener(favoriteAdapter.context,favoriteAdapter.itemListener);
						PtrListView div = listViews[FAVORITE];
						div.listView.setFooterEnabled(true);
						// Unlike the other tabs, favorites registers this fragment directly on the
						// inner list view instead of through addScrollListener.
						div.listView.setOnScrollListener(this);
						div.listView.setOnTouchListener(favoriteAdapter);
						div.listView.setAdapter(favoriteAdapter);
						div.listView.setFooterClickListener(new MyFavoritesMoreClickListener(this));
						div.listView.setOnItemClickListener(new MyFavoriteItemClickListener(this));
					}
					stateViews[FAVORITE].setState(NGStateView.ContentState.LOADING);
                    // The favorites request takes only a page number, with no user id, matching
                    // the fact that only the own account has this tab.
                    RequestSender.getInstance().sendRequest(RequestFactory.myFavoritesRequest(1), this);
				}
			}
		}
	}

	/**
	 * 跳转到对应的帖子内容
	 *
	 * @param contentType
	 * @param threadId
	 * @param postId
	 */
	public final void openThreadOrUrl(int contentType, int threadId, int postId, String url) {
		// Content types 0 and 1 open the post detail page; any other type opens the url in a web
		// page fragment. Example: type 0 with postId -1 opens the whole thread with the where
		// value 1, while postId 88 opens the thread positioned at that post.
		if (contentType == 0 || contentType == 1) {
			if (postId == -1) {
				startFragment(PostsDetailFragment.class, ForumTextUtils.BundleFactory.createPostDetailBundleWithWhere(threadId, fromType, 1));
			} else {
				startFragment(PostsDetailFragment.class, ForumTextUtils.BundleFactory.createPostDetailBundle(threadId, postId,
						fromType));
			}
		} else {
			Bundle args = new Bundle();
			args.putString("url", url);
			FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), args);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_toolbar_search_btn:		// 搜索
			startFragment(SearchViewWebPageFragment.class, null);
			break;
		case R.id.sub_toolbar_download_btn:
			// The download button runs the same share flow as share(), but without setting a stat
			// action.
			ShareHelper.prepare(shareParameter);
			ShareUtils.share(getActivity(), shareParameter);
			break;
		}
	}

	/**
	 * 滚动到对应列表的顶部
	 */
	@Override
	public void scrollToTop() {
		// The pager's current item doubles as the list index, since pager pages and tab constants
		// use the same order.
		int i = viewPager.currentItem;
		listViews[i].scrollTo(0, 0);
	}

	@Override
	public final void share() {
		if (isAdded()) {
			ShareHelper.prepare(shareParameter);
            // The stat action is attached after prepare and before sharing, so this share is
            // counted under the friend-share action.
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
			ShareUtils.share(getActivity(), shareParameter);
		}
	}

	/**
	 * 检查滚动条是否开始滚动
	 */
	@Override
	public boolean isScroll() {
		int i = viewPager.currentItem;
		// Counts as scrolled once the current list's scroll offset passes 5 pixels.
		return listViews[i].getScrollY() > 5;
	}

	/************************************  RequestManager.RequestListener ************************************/

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		Bundle bundle = null;
		switch (request.getRequestType()) {
		// Handled as the thread list; the error path for this type resends myThreadsRequest, and
		// the next two types pair with the reply and favorite lists the same way.
		case 12020:
			// A null list means the tab was never bound, for example when a notification sent the
			// request first, so the result is ignored.
			if (threads != null) {
				listViews[THREAD].listView.finishLoading();
				stateViews[THREAD].setState(NGStateView.ContentState.CONTENT);
				bundle = resultData;
				// The class loader is set so the bundled PageInfo and list items can be
				// unmarshalled from the Parcelable data.
				bundle.setClassLoader(PageInfo.class.getClassLoader());
				threadBbsPrefix = bundle.getString("bbs_prefix");
				long time = bundle.getLong("serverTime");
				threadPageInfo = (PageInfo) bundle.getParcelable("page");
				ArrayList<MyThread> myThreads = bundle.getParcelableArrayList("my_thread_result");
				if (myThreads != null) {
					// The refresh flag is consumed only when results are present; a null result
					// leaves the old items and keeps the flag for the next response.
					if (threadNeedRefresh) {
						threadNeedRefresh = false;
						threads.clear();
					}
					threads.addAll(myThreads);
				}
				// The server time travels with each response and is given to the adapter alongside
				// the new items.
				threadAdapter.timeOffset = time;
				threadAdapter.notifyDataSetChanged();
                // The text chosen here appears as the footer once the last page has loaded.
                if(isSelf) {
                    renderPage(THREAD, threadPageInfo, "你就发了这么多帖╭(╯3╰)╮");
                }else {
                    renderPage(THREAD, threadPageInfo, "TA就发了这么多帖╭(╯3╰)╮");
                }
			}
			break;
		case 12021:
			if (replies != null) {
				listViews[REPLY].listView.finishLoading();
				stateViews[REPLY].setState(NGStateView.ContentState.CONTENT);
				bundle = resultData;
				bundle.setClassLoader(PageInfo.class.getClassLoader());
				replyBbsPrefix = bundle.getString("bbs_prefix");
				long time = bundle.getLong("serverTime");
				replyPageInfo = (PageInfo) bundle.getParcelable("page");
				ArrayList<MyReply> myReplies = bundle.getParcelableArrayList("my_reply_result");
				if (myReplies != null) {
					if (replyNeedRefresh) {
						replyNeedRefresh = false;
						replies.clear();
					}
					replies.addAll(myReplies);
				}
				replyAdapter.urlTemplate = replyBbsPrefix;
				replyAdapter.timestamp = time;
				replyAdapter.notifyDataSetChanged();
                if(isSelf) {
                    renderPage(REPLY, replyPageInfo, "你就回复了这么多帖╭(╯3╰)╮");
                }else {
                    renderPage(REPLY, replyPageInfo, "TA就回复了这么多帖╭(╯3╰)╮");
                }
            }
			break;
		case 12022:
			if (favorites != null) {
				listViews[FAVORITE].listView.finishLoading();
				stateViews[FAVORITE].setState(NGStateView.ContentState.CONTENT);
				bundle = resultData;
				bundle.setClassLoader(PageInfo.class.getClassLoader());
				favoriteBbsPrefix = bundle.getString("bbs_prefix");
				long time = bundle.getLong("serverTime");
				favoritePageInfo = (PageInfo) bundle.getParcelable("page");
				ArrayList<MyFavoriteThread> myFavoriteThreads = bundle.getParcelableArrayList("my_favorite_thread_result");
				if (myFavoriteThreads != null && favorites != null) {
					if (favoriteNeedRefresh) {
						favoriteNeedRefresh = false;
						favorites.clear();
					}
					favorites.addAll(myFavoriteThreads);
				}
				favoriteAdapter.timeOffset = time;
				favoriteAdapter.notifyDataSetChanged();
                    // Favorites always use the "你" wording because this tab exists only on the own
                    // account.
                    renderPage(FAVORITE, favoritePageInfo, "你就收藏了这么多帖╭(╯3╰)╮");

			}
			break;
		}

	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int httpStatusCode, int netCode, String errMsg) {
		// When no page of this list has loaded yet, the whole tab shows the error state with a
		// retry that resends page 1; otherwise a toast appears and the footer invites a retry.
		// Example: page 2 fails after page 1 succeeded, so threadPageInfo is set and only the
		// toast and footer change.
		switch (request.getRequestType()) {
		case 12020:
			if (threadPageInfo == null) {
				showNetworkState(THREAD, RequestFactory.myThreadsRequest(1, userId));
			} else {
				ToastUtil3.show("获取数据失败");
				renderPage(THREAD, threadPageInfo, "请点击重试");
			}
			break;
		case 12021:
			if (replyPageInfo == null) {
				showNetworkState(REPLY, RequestFactory.myRepliesRequest(1, userId));
			} else {
				ToastUtil3.show("获取数据失败");
				renderPage(REPLY, replyPageInfo, "请点击重试");
			}
			break;
		case 12022:
			// The favorites request can be sent by a notification before the tab exists, so errors
			// with no list are ignored.
			if (favorites == null) {
				break;
			}
			if (favoritePageInfo == null) {
				showNetworkState(FAVORITE, RequestFactory.myFavoritesRequest(1));
			} else {
				ToastUtil3.show("获取数据失败");
				renderPage(FAVORITE, favoritePageInfo, "请点击重试");
			}
			break;
		}
	}

	private void showNetworkState(int contentTab, Request request) {
		// The error view is told whether the failure comes from having no network at all.
		stateViews[contentTab].showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE);
		// The tab's adapter becomes the touch handler of the error view, so touches on it are
		// handled like those on the list.
		View.OnTouchListener listener = getTouchListener(contentTab);
		stateViews[contentTab].getErrorView().setOnTouchListener(listener);
		stateViews[contentTab].setOnRetryClickListener(new RetryLoadClickListener(this, contentTab, request));
	}

	/**
	 * 渲染列表
	 * @param tab
	 * @param pageInfo
	 * @param listText
	 */
	private void renderPage(int tab, PageInfo pageInfo, String listText) {
		try {
			// Empty means the server reports zero pages; a null pageInfo is neither empty nor
			// last, so the list keeps offering more. Example: currPage 3 of totalPage 3 turns off
			// more and keeps the footer with listText; currPage 1 of 3 leaves more on.
			boolean isEmpty = pageInfo != null && pageInfo.totalPage == 0;
			if (isEmpty) {
					stateViews[tab].setEmptyStyle(NGStateView.EmptyStyle.DEFAULT);
                    if(isSelf) {
                        stateViews[tab].setEmptyText(emptyTextSelf[tab]);
                    }else {
                        stateViews[tab].setEmptyText(emptyTextOther[tab]);
                    }
					stateViews[tab].getEmptyView().setClickable(true);
					View.OnTouchListener listener = getTouchListener(tab);
					stateViews[tab].getEmptyView().setOnTouchListener(listener);
			} else {
				boolean isLast = pageInfo != null && pageInfo.currPage >= pageInfo.totalPage;
				if (isLast) {
					listViews[tab].listView.hasMore = false;
					listViews[tab].listView.keepFooterWhenNoMore = true;
					listViews[tab].listView.noMoreText = listText;
				} else {
					listViews[tab].listView.hasMore = true;
				}
			}
			listViews[tab].listView.finishLoading();
		} catch (Exception e) {

		}
	}


	private View.OnTouchListener getTouchListener(int tab) {
		// Tabs outside the three constants get a NoOpTouchListener; the known tabs get their
		// adapter, which is null until that tab is bound.
		View.OnTouchListener listener = new NoOpTouchListener(this);
		if (tab == THREAD) {
			listener = threadAdapter;
		} else if (tab == REPLY) {
			listener = replyAdapter;
		} else if (tab == FAVORITE) {
			listener = favoriteAdapter;
		}
		return listener;
	}

	/************************************  Bindable & Closable  ************************************/

	@Override
	public final void bindDataSource(MenuConfig menuConfig) {
		// The menu configuration is passed straight to ActionMenu.openMessageList.
		ActionMenu.openMessageList(menuConfig);
	}

	/**************************************************************************/

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The whole content view is invalidated on every scroll callback from the lists registered
		// in bindTabView.
		contentView.invalidate();
	}

	@Override
	public void onNotify(Notification notification) {
		// Favorite changes reload favorites, new or deleted threads reload the thread list, and
		// new or deleted replies reload the reply list, all from page 1.
		if ("forum_favorite_change".equals(notification.mId)) {
			watchThread(notification);
		} else if ("forum_new_theme".equals(notification.mId) || "forum_posts_deleted".equals(notification.mId)) {
			watchPost(notification);
		} else if ("forum_new_reply".equals(notification.mId) || "forum_reply_deleted".equals(notification.mId)) {
			watchReply(notification);
		}
	}

	private void watchThread(Notification notification) {
		// Setting the flag makes the coming page-1 result replace the favorites list; if the tab
		// is unbound, the result and any error are dropped.
		favoriteNeedRefresh = true;
        RequestSender.getInstance().sendRequest(RequestFactory.myFavoritesRequest(1), this);
	}

	private void watchPost(Notification notification) {
        RequestSender.getInstance().sendRequest(RequestFactory.myThreadsRequest(1, userId), this);
		threadNeedRefresh = true;
	}

	private void watchReply(Notification notification) {
        RequestSender.getInstance().sendRequest(RequestFactory.myRepliesRequest(1, userId), this);
		replyNeedRefresh = true;

	}
}
