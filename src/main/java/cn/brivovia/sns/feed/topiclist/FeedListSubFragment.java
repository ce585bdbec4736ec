/*
 * Shows one tab of the topic feed as a paged list. The tab is chosen by the "feed_type" argument,
 * and the list is driven by a ListPresenter whose ListLoader calls "/api/feed.basic.getList". The
 * first load waits until the view is built and the page is visible. loadTopicList then rebuilds
 * the request, adds the last known location if one exists, and reads cached topics on a background
 * task that hands them to TopicListCallback. Type 0 also keeps a notification tip row above the
 * list and re-fetches its count when a "gh-social-notify-inform" push arrives. The public static
 * methods expose private state to helper callbacks such as LocationResultListener.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import org.json.JSONObject;

import unnamed.ChatDataHub;
import unnamed.CommentOrderConfig;
import unnamed.CacheQueryTask;
import unnamed.FeedListSource;
import unnamed.FeedEventBus;
import unnamed.FeedRefreshHandler;
import unnamed.FeedTipCallback;
import unnamed.FeedTopicClickHandler;
import unnamed.ListLoader;
import unnamed.ListPresenter;
import unnamed.ListRequest;
import unnamed.ListSubPage;
import unnamed.LocationHelper;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.NoopScrollListener;
import unnamed.NotifyDataProvider;
import unnamed.ReloadAware;
import unnamed.RequestBuilder;
import unnamed.ScrollDispatcher;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.AppUtils;
import unnamed.TopicCacheHelper;
import unnamed.TopicInfoAdapter;
import unnamed.TopicListCallback;
import unnamed.TopicListLoadListener;
import unnamed.TopicResponseParser;

/**
 * onNotify receives "sns_comment_order_success", which TopicDetailResultListener sends after a
 * topic's comments change on its detail page.
 */
@RegisterNotifications({"sns_comment_order_success"})
public class FeedListSubFragment extends BaseFragmentWrapper implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, INotify, ListSubPage, ReloadAware, FeedEventBus.EventListener {
    // Used only by the empty-state action for types other than 1, so it must be set before that
    // button can be tapped.
    FeedListFragment topicFragment;
    public ListPresenter<TopicInfo, TopicInfoAdapter> listLoader;
    RequestBuilder request;
    // 100000.0 in both coordinates means no location yet. buildQueryParams leaves lat and lng out
    // while either one holds it, and loadTopicList or LocationResultListener replaces them.
    double longitude = 100000.0d;
    double latitude = 100000.0d;
    // Read from the "feed_type" argument, default 0. Type 0 adds the tip header and the push
    // subscription, type 1 changes the empty-state text and button action, and type 3 prompts for
    // location permission when no location arrives.
    private int feedType = 0;
    private final ScrollDispatcher scrollDispatcher = new ScrollDispatcher(this);
    // initialized, visibleToUser and needsLoad together gate loadIfReady. needsLoad starts true so
    // the first moment the page is both built and visible triggers exactly one load.
    private boolean initialized = false;
    private boolean visibleToUser = false;
    private boolean needsLoad = true;

    /**
     * 关注通知栏Header
     */
    private View headerView;

    /**
     * 列表通用view
     */
    private ListView listView;
    private PtrFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListLoader pageLoader;
    private FeedTopicClickHandler clickHandler;
    private TopicInfoAdapter feedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When contentView is already set, all setup is skipped and only loadIfReady runs, so
        // listeners and subscriptions are registered once per view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sns_feed_list_sub_2, container, false);
            feedType = getBundleArguments().getInt("feed_type", 0);

            listLoader = new ListPresenter<>();
            listLoader.attachView(new TopicListLoadListener(this));
            listLoader.setScrollListener(new NoopScrollListener(this));
            // 设置加载配置
            listLoader.setLoadEnabled(false);
            listLoader.setRefreshHandler(new FeedRefreshHandler(this));

            // Only type 0 gets the tip row. It is added as a non-selectable list header and starts
            // hidden.
            if (feedType == 0) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.sns_feed_list_sub, null, false);
                headerView = inflate.findViewById(R.id.feed_tip_column);
                headerView.setOnClickListener(this);
                listView.addHeaderView(inflate, null, false);
                headerView.setVisibility(View.GONE);
            }
            if (feedAdapter == null) {
                feedAdapter = new TopicInfoAdapter(getActivity());
            }
            // The click handler and the adapter both work from listLoader through FeedListSource,
            // and feedType is carried into both.
            clickHandler = new FeedTopicClickHandler(new FeedListSource(listLoader, feedType));
            feedAdapter.listener = clickHandler;
            feedAdapter.feedType = feedType;
            listLoader.setAdapter(feedAdapter);

            listView.setOnItemClickListener(this);
            // Creates the first request and pageLoader so listLoader has a data loader before any
            // load happens. initialized becomes true only after this and the tip-count fetch.
            buildRequest();
            registerOrderListener();
            initialized = true;
            // onDetach undoes this registration and, for type 0, the push subscription below.
            FeedEventBus.getInstance().register(this);
            if (feedType == 0) {
                ((ChatDataHub.Provider) null).getHub().subscribe(new String[]{"gh-social-notify-inform"}, this);
            }
        }
        // Runs on every call, so a page that is already visible loads as soon as its view first
        // exists.
        loadIfReady();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Each call makes a new request and a new ListLoader and binds them to listLoader. The params
    // start without location because 100000.0 is passed for both coordinates; loadTopicList
    // overwrites them afterward.
    private void buildRequest() {
        RequestBuilder.Builder builder = new RequestBuilder.Builder().setResultType(TopicInfo.class);
        builder.request.parserClass = TopicResponseParser.class;
        request = builder.setPath("/api/feed.basic.getList").build();
        request.params = buildQueryParams(100000.0d, 100000.0d, feedType);

        pageLoader = new ListLoader(request);
        listLoader.setDataLoader(pageLoader);
    }

    @Override
    public void onDetach() {
        if (feedType == 0) {
            ((ChatDataHub.Provider) null).getHub().unsubscribe(new String[]{"gh-social-notify-inform"}, this);
        }
        FeedEventBus.getInstance().unregister(this);
        LocationHelper.getInstance().release();
        super.onDetach();
    }

    @Override
    public void onStop() {
        // The refresh layout may be missing. When it is present, any pull-to-refresh still running
        // is ended before the fragment stops.
        PtrFrameLayout refreshLayout = listLoader.viewHolder.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible retries the pending load. Becoming hidden only clears the flag and
        // leaves needsLoad as it is.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void loadIfReady() {
        // needsLoad is cleared before loading, so later visibility changes do not reload until
        // requestReload sets it again.
        if (visibleToUser && initialized && needsLoad) {
            needsLoad = false;
            loadTopicList();
        }
    }

    public final void registerOrderListener() {
        // Only type 0 shows the tip, so other types skip the count fetch.
        if (feedType != 0) {
            return;
        }
        NotifyDataProvider.getInstance().fetchNewCount(new FeedTipCallback(this));
    }

    @Override
    public final boolean onCommonData(CommonDataInfo commonDataInfo) {
        // Only the notify-inform push re-fetches the tip count; every other type is ignored here.
        if ("gh-social-notify-inform".equals(commonDataInfo.getType())) {
            registerOrderListener();
        }
        return false;
    }

    public final void loadTopicList() {

        // A fresh request and ListLoader on every load, so params and paging from an earlier load
        // are dropped.
        buildRequest();

        // The last known location is used only while both coordinates still hold the sentinel.
        // Once set, the coordinates are kept for later loads.
        if (longitude == 100000.0d && latitude == 100000.0d) {
            NGLocationInfo ii = LocationHelper.getInstance().getLastLocation();
            if (ii != null) {
                longitude = ii.longitude;
                latitude = ii.latitude;
            }
        }
        request.params = buildQueryParams(latitude, longitude, feedType);

        listLoader.setDataLoader(pageLoader);

        // 从缓存中读取topic数据
        ListRequest listRequest = pageLoader.getPaging();
        pageLoader.getPaging();
        // Resets the paging start point on the new loader before the cache read begins.
        listRequest.startFrom("");

        TopicCacheHelper topicCacheHelper = TopicCacheHelper.getInstance();
        RequestBuilder req = request;
        // The cache lookup for this request runs off the main thread, and TopicListCallback
        // receives the cached topics.
        TaskRunner.runInBackground(new CacheQueryTask(topicCacheHelper, req, TopicInfo.class, new TopicListCallback(this)));
    }

    // Every query carries type, isShowPinTopic true and commentSize 2. commentOrderType is added
    // only when CommentOrderConfig.getOrder() is not -1. lat and lng are added only when neither
    // value is 100000.0. For example, (30.2, 100000.0) sends no location, while (30.2, 120.1)
    // sends lat 30.2 and lng 120.1. Callers pass latitude first.
    static JSONObject buildQueryParams(double d, double d2, int type) {

        RequestBuilder.ParamsBuilder builder = RequestBuilder.params().put("type", type).put("isShowPinTopic", true).put("commentSize", 2);

        if (CommentOrderConfig.getOrder() != -1) {
            builder.put("commentOrderType", CommentOrderConfig.getOrder());
        }
        if (d != 100000.0d && d2 != 100000.0d) {
            builder.put("lat", d);
            builder.put("lng", d2);
        }
        return builder.build();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tip hides it before the notification list opens. The empty-state button
        // opens a search page for type 1 and asks topicFragment to open posting for any other
        // type. super.onClick runs for every view.
        switch (view.getId()) {
            case R.id.feed_tip_column:
                headerView.setVisibility(View.GONE);
                startFragment(SnsNotifyListFragment.class);
                StatisticsTracker.getInstance().trackEvent("list_movingtips", "all_dt");
                break;
            case R.id.feed_empty_action:
                if (1 == feedType) {
                    StatisticsTracker.getInstance().trackEvent("pg_friendpush", "all_dt-gz");
                    Bundle bundle = new Bundle();
                    Bundle buildFragmentBundle = AppUtils.buildFragmentBundle(bundle, "/user/feed/search.html", null, null);
                    startFragmentForResult(SpecialPage.class, buildFragmentBundle, new SearchPageResultListener(this));
                    break;
                } else {
                    topicFragment.openPostTopic();
                    break;
                }
        }
        super.onClick(view);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read through listView's own adapter, which counts the type 0 header row, so
        // position matches the tapped row.
        TopicInfo item = (TopicInfo) listView.getAdapter().getItem(position);
        clickHandler.openDetail(item, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only scroll-state changes are forwarded; onScroll does nothing.
        scrollDispatcher.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onNotify(Notification notification) {
        if ("sns_comment_order_success".equals(notification.mId)) {
            // The params are rebuilt so the next request carries the new comment order and the
            // current location. No load is started here.
            request.params = buildQueryParams(latitude, longitude, feedType);
        }
    }

    @Override
    public final void requestReload(boolean forceReload) {
        // Marks a reload only when the page is hidden or the reload is forced. The load itself
        // waits for loadIfReady, for example the next time the page becomes visible.
        if (!visibleToUser || forceReload) {
            needsLoad = true;
        }
    }

    public final void scrollToTop2() {
        // On type 0, position 0 is the tip header row.
        listView.setSelection(0);
    }

    public static void refreshData(FeedListSubFragment fb) {
        // Refreshes when any network state other than UNAVAILABLE is reported; otherwise the
        // presenter shows its no-network state.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkState.UNAVAILABLE) {
            fb.listLoader.refresh(true, true);
        } else {
            fb.listLoader.onNoNetwork(null);
        }
    }

    public static void showEmptyState(FeedListSubFragment fragment) {
        fragment.stateView.setState(NGStateView.State.GENERAL);
        TextView textView = (TextView) fragment.stateView.getGeneralView().findViewById(R.id.feed_empty_text);
        // Type 1 gets its own empty text and every other type gets the shared one. Compound
        // drawables are cleared from the text.
        textView.setText(fragment.application.getString(1 != fragment.feedType ? R.string.sns_feed_list_sub_text_5 : R.string.sns_feed_list_sub_text_6));
        textView.setCompoundDrawables(null, null, null, null);
        View btn = fragment.stateView.getGeneralView().findViewById(R.id.feed_empty_action);
        btn.setOnClickListener(fragment);
        fragment.stateView.setGeneralImage(R.drawable.im_state_empty);
        String str = null;
        // The message and the statistics suffix follow feedType. A type outside 0 to 3 sets no
        // message and leaves str null, so the event label becomes "all_dt-null".
        switch (fragment.feedType) {
            case 0:
                fragment.stateView.setGeneralMessage(fragment.application.getString(R.string.sns_feed_list_sub_text));
                str = "qb";
                break;
            case 1:
                fragment.stateView.setGeneralMessage(fragment.application.getString(R.string.sns_feed_list_sub_text_2));
                str = "gz";
                break;
            case 2:
                fragment.stateView.setGeneralMessage(fragment.application.getString(R.string.sns_feed_list_sub_text_3));
                str = "ghq";
                break;
            case 3:
                fragment.stateView.setGeneralMessage(fragment.application.getString(R.string.sns_feed_list_sub_text_4));
                str = "fj";
                break;
        }
        StatisticsTracker.getInstance().trackEvent("list_movingnull", "all_dt-" + str);
    }

    public static void applyStateView(FeedListSubFragment fragment, NGStateView stateView) {
        fragment.setStateView(stateView);
    }

    // Returns the same field as getTipView.
    public static View getHeaderView(FeedListSubFragment fragment) {
        return fragment.headerView;
    }

    /** The tip of new notifications above the list (tab 0). */
    public static View getTipView(FeedListSubFragment fragment) {
        return fragment.headerView;
    }

    public static android.content.Context getHostContext(FeedListSubFragment fragment) {
        return fragment.application;
    }

    // listView must be supplied through this method before onCreateView adds the header and the
    // item click listener.
    public static ListView setListView(FeedListSubFragment feedListFragment, ListView listView) {
        feedListFragment.listView = listView;
        return listView;
    }

    public static ListLoader getPageLoader(FeedListSubFragment fragment) {
        return fragment.pageLoader;
    }

    public static ListPresenter getListLoader(FeedListSubFragment fragment) {
        return fragment.listLoader;
    }

    public static boolean isInitialized(FeedListSubFragment fragment) {
        return fragment.initialized;
    }

    public static int getFeedType(FeedListSubFragment fragment) {
        return fragment.feedType;
    }

    public static ListView getListView(FeedListSubFragment fragment) {
        return fragment.listView;
    }

    public static BrivoViaClientApplication getClientApplication(FeedListSubFragment fragment) {
        return fragment.application;
    }

    public static PtrFrameLayout setRefreshLayout(FeedListSubFragment fragment, PtrFrameLayout refreshLayout) {
        fragment.refreshLayout = refreshLayout;
        return refreshLayout;
    }

    public static LoadMoreListViewContainer setLoadMoreContainer(FeedListSubFragment fragment, LoadMoreListViewContainer loadMoreContainer) {
        fragment.loadMoreContainer = loadMoreContainer;
        return loadMoreContainer;
    }

    public static PtrFrameLayout getRefreshLayout(FeedListSubFragment fragment) {
        return fragment.refreshLayout;
    }

    public static LoadMoreListViewContainer getLoadMoreContainer(FeedListSubFragment fragment) {
        return fragment.loadMoreContainer;
    }
}
