/*
 * Builds the home tab screen: a pull-to-refresh list whose header holds a hidden interlayer image,
 * filled from a home page request whose response replaces both the data list and the adapter.
 * Download, package, follow and network notifications registered in onCreateView arrive at
 * onNotify, which hands each game-list section and its view holder to DownloadEventDispatcher;
 * onDestroy unregisters them. Banner auto-scroll is started and stopped in onStart, onStop and
 * onDestroy through the holder whose stable id is RECOMMEND-1. Each onResume picks a random
 * recommended keyword for the toolbar search text and rebuilds the adapter items. Static helpers
 * give listener classes access to private fields and actions.
 */
package cn.brivovia.gamemanager.home.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MainToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.HomeTabLayout;
import unnamed.IndexClickListener;
import unnamed.IndexPullHandler;
import unnamed.IndexToolBarListener;
import unnamed.IndexDownloadCallback;
import unnamed.DownloadEventDispatcher;
import unnamed.ItemType;
import unnamed.HomeAdapter;
import unnamed.ImageScrollListener;
import unnamed.GameGridItemView;
import unnamed.IndexRecommendHolder;
import unnamed.CardHolder;
import unnamed.ExposureTracker;
import unnamed.StatisticsManager;
import unnamed.UserSession;
import unnamed.ImageLoaderFacade;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ShareHelper;
import unnamed.StatisticsTracker;
import unnamed.PageNameProvider;
import unnamed.EventBus;
import unnamed.ResourceStyler;
import unnamed.ToastUtil3;

/**
 * 首页
 */
public class IndexFragment extends PanelFragment
    implements HomeTabLayout.SearchHintHost, cn.brivovia.genericframework.basic.INotify, cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener, PageNameProvider {
    private MainToolBar toolBar;
    private PtrFrameLayout refreshLayout;
    private cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Sections shown by the adapter; an empty list is what triggers a load, and a response
     * replaces the reference outright, so onNotify always walks the latest list.
     */
    private List<IndexData> indexDataList = new ArrayList<>();
    /**
     * Created once over the recycler view, reset on every resume and attached to the adapter built
     * when data arrives.
     */
    private ExposureTracker exposureTracker;
    /**
     * Header frame for the pull-to-refresh layout; the field name hides the onCreateView parameter
     * of the same name, so it is written as this.container there.
     */
    private FrameLayout container;
    /**
     * Kept GONE until showInterlayer makes it visible.
     */
    private cn.brivovia.library.uilib.adapter.ngimageview.NGImageView interlayerImage;

    public IndexFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        // The view tree is built only once and reused when the fragment's view is created again;
        // on reuse only a reload is attempted, and only if no sections have been received yet.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ng_fragment_index, container, false);
            recyclerView = (cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView) findViewById(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            exposureTracker = new ExposureTracker(recyclerView);
            adapter = new HomeAdapter(getActivity(), indexDataList);
            // Stable ids are required: setPlaybackActive and onNotify look holders up with
            // findViewHolderForItemId using itemType - 1 as the id.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new ImageScrollListener(ImageLoaderFacade.getInstance()));
            stateView = (NGStateView)findViewById(R.id.state_view);
            stateView.setOnRetryClickListener(new IndexClickListener(this));
            refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
            refreshLayout.setPtrHandler(new IndexPullHandler(this));
            final PtrFrameLayout ptrLayout = refreshLayout;
            this.container = new FrameLayout(getActivity());
            // Header height is half the screen height, e.g. a 1920 px tall screen gives a 960 px
            // header.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil3.getScreenHeight(application)/2);
            this.container.setLayoutParams(params);
            interlayerImage = new cn.brivovia.library.uilib.adapter.ngimageview.NGImageView(getActivity());
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // The image sits at the bottom centre, lifted by the tb_height dimension from the
            // container's bottom edge.
            imageParams.bottomMargin = application.getResources().getDimensionPixelSize(R.dimen.tb_height);
            this.container.addView(interlayerImage, imageParams);
            interlayerImage.setVisibility(View.GONE);
            interlayerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ptrLayout.setHeaderView(this.container);
            toolBar = (MainToolBar) findViewById(R.id.common_main_toolbar);
            toolBar.statSource = "sy_all";
            toolBar.listener = new IndexToolBarListener(this);

            // Every notification registered here is delivered to onNotify; the same names must
            // appear in the array in onDestroy, or this fragment stays registered after it is
            // destroyed.
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_prepare", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_receive_file_length", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_pause", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_resume", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_cancel", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_complete", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_error", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_progress_update", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_pending", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_delete_download_record_complete", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_package_installed", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_package_uninstalled", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_package_start_silent_install", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_package_start_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_package_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_retry", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_queue", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_download_event_stop", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_follow_state_change", this);

            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_has_upgrade_app_list", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_network_state_changed", this);
            FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_follow_state_change", this);
        } else {
            // Reached when the cached view is reused; loads only if no section list has been
            // received yet.
            if (indexDataList.size() == 0) {
                loadIndexData();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onResume.
        EventBus.getInstance().unregister(this);
        // A null rootView means onCreateView never ran, so none of the notifications were
        // registered.
        if (rootView != null) {
            String[] notifications = {"base_biz_download_event_prepare", "base_biz_download_event_receive_file_length",
                "base_biz_download_event_pause", "base_biz_download_event_resume", "base_biz_download_event_cancel",
                "base_biz_download_event_complete", "base_biz_download_event_error", "base_biz_download_event_progress_update",
                "base_biz_download_event_pending", "base_biz_delete_download_record_complete", "base_biz_package_installed",
                "base_biz_package_uninstalled", "base_biz_package_start_silent_install",
                "base_biz_package_start_extracting_data_package", "base_biz_package_extracting_data_package",
                "base_biz_package_clear_installing_or_extracting_state", "base_biz_download_event_retry",
                "base_biz_download_event_queue", "base_biz_download_event_stop", "base_biz_follow_state_change",
                "base_biz_has_upgrade_app_list", "base_biz_network_state_changed"};
            for (String notification : notifications) {
                FrameworkFacade.getInstance().getEnvironment().unregisterNotification(notification, this);
            }
        }
        // Stops the banner before the base class tears down, while the holder can still be found.
        setPlaybackActive(false);
        super.onDestroy();
    }

    /**
     * Toggles banner auto-scroll on the recommend holder, found by stable id RECOMMEND-1; nothing
     * happens if the list is not built yet, that row is not bound, or the holder has no banner
     * pager.
     */
    private void setPlaybackActive(boolean active) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(ItemType.RECOMMEND-1);
            if (viewHolder instanceof IndexRecommendHolder) {
                IndexRecommendHolder indexRecommendHolder = (IndexRecommendHolder) viewHolder;
                if (indexRecommendHolder.bannerPager != null) {
                    if (active) {
                        indexRecommendHolder.bannerPager.startAutoScroll();
                    } else {
                        indexRecommendHolder.bannerPager.stopAutoScroll();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        setPlaybackActive(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        setPlaybackActive(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load; the state view shows LOADING until onRequestFinished or onRequestError
        // changes it.
        if (indexDataList.size() == 0) {
            loadIndexData();
        }
    }

    private void loadIndexData() {
        stateView.setViewState(NGStateView.State.LOADING);
        // This fragment is the listener, so the result arrives in onRequestFinished or
        // onRequestError.
        RequestSender.getInstance().sendRequest(RequestFactory.createHomePageRequest(), this);
    }

    @Override
    public void onResume() {
        // Registered on each resume and unregistered only in onDestroy.
        EventBus.getInstance().register(this);

        String prevUserId = UserSession.userId;
        // Synchronous query to the search module; the returned list may be null or empty.
        Bundle bundle = FrameworkFacade.getInstance().getEnvironment()
            .sendMessageSync("search_get_recommend_keyword");
        ArrayList<RecommendKeywordInfo> list = bundle.getParcelableArrayList("search_recommend_keyword");
        if (list != null) {
            final int size = list.size();
            if (size > 0) {
                final Random random = new Random();
                // The chosen index is kept in a static field on HomeTabLayout, e.g. a list of 5
                // keywords gives an index from 0 to 4.
                HomeTabLayout.recommendIndex = random.nextInt(size);
                RecommendKeywordInfo info = list.get(HomeTabLayout.recommendIndex);

                toolBar.setSearchText(info.adWord);

                // Records an ad_show event for the keyword now shown as the search text.
                ShareHelper.statAd(null, "ad_show", "ss_mrgjc", info.adWord, "", String.valueOf(info.admId), String.valueOf(info.adpId));
            }
        } else {
            // With no keyword list, the statistics buffer is flushed instead.
            StatisticsManager.getInstance().flush();
        }
        // Exposure is reset before the items are cleared and rebuilt, so items shown again after a
        // resume are tracked again.
        exposureTracker.reset();
        if (adapter != null) {
            adapter.clearItems();
            adapter.refreshItems();
            adapter.notifyDataSetChanged();
        }

        UserSession.refresh();

        super.onResume();
    }

    @Override
    public void onRequestFinished(final cn.brivovia.library.network.datadroid.requestmanager.Request request, final Bundle bundle) {
        final int requestType = request.getRequestType();
        // home page data request
        if (requestType == 10005) {
            // The class loader must be set before reading, or the parcelables in the bundle cannot
            // be unmarshalled as IndexData.
            bundle.setClassLoader(IndexData.class.getClassLoader());
            List<IndexData> tmp = bundle.getParcelableArrayList("homePageData");
            indexDataList = tmp;
            // A new adapter replaces the old one rather than updating it, and gets the shared
            // exposure tracker and stable ids again.
            adapter = new HomeAdapter(getActivity(), indexDataList);
            adapter.exposureTracker = exposureTracker;
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            stateView.setViewState(NGStateView.State.CONTENT);
        }
    }

    @Override
    public void onRequestError(final cn.brivovia.library.network.datadroid.requestmanager.Request request, final Bundle bundle, final int errorType, final int errorCode,
        final String errorMessage) {
        // Any failed request shows the error view, whose retry listener was set in onCreateView.
        stateView.setViewState(NGStateView.State.ERROR);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    @Override
    public final String getPageName() {
        return "sy";
    }

    /**
     * Static entry point so objects that hold a fragment reference can trigger loadIndexData.
     */
    public static void refreshData(IndexFragment fragment) {
        fragment.loadIndexData();
    }

    /**
     * Reads the current toolbar text, asks the search module synchronously for the matching
     * keyword object and opens the search page with it, even when that object is null; statistics
     * are sent only when an object was found.
     */
    public static void openSearch(IndexFragment fragment, boolean fromButton) {
        String word = fragment.toolBar.getSearchText();
        Bundle bundle = new Bundle();
        bundle.putBoolean("search_recommend_keyword_obj_immediately", fromButton);
        bundle.putString("search_recommend_keyword_obj_text", word);
        Bundle resp = FrameworkFacade.getInstance().getEnvironment()
            .sendMessageSync("search_get_recommend_obj_by_keyword", bundle);
        RecommendKeywordInfo recommendKeywordInfo = resp.getParcelable("search_recommend_keyword_obj");
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putParcelable("recommend_keyword_info", recommendKeywordInfo);
        fragment.startFragment(SearchViewWebPageFragment.class, fragmentArgs);
        // With a keyword object, a button press records btn_search plus an ad_click event; any
        // other open records btn_newsearch only.
        if (fromButton && recommendKeywordInfo != null) {
            StatisticsTracker.getInstance().track("btn_search", "sy_ss", recommendKeywordInfo.adWord, "");
            ShareHelper.statAd(null, "ad_click", "ss_mrgjc", recommendKeywordInfo.adWord, "",
                String.valueOf(recommendKeywordInfo.admId), String.valueOf(recommendKeywordInfo.adpId));
        } else if (recommendKeywordInfo != null) {
            StatisticsTracker.getInstance().track("btn_newsearch", "sy", recommendKeywordInfo.adWord, "");
        }
    }

    public static cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView getRecyclerView(IndexFragment fragment) {
        return fragment.recyclerView;
    }

    public static BrivoViaClientApplication getApp(IndexFragment fragment) {
        return fragment.application;
    }

    public static MainToolBar getToolBar(IndexFragment fragment) {
        return fragment.toolBar;
    }

    public static void noop() {

    }

    /**
     * Refreshes a holder whose type is an item type minus one, matching the stable ids; nothing
     * happens when items is null or empty or holder is null.
     */
    public static void refreshHolderAt(List items, RecyclerView.ViewHolder holder, int type) {
        if (items != null && items.size() > 0 && holder != null) {
            // Card-style game sections only need their download buttons updated.
            if ((type == ItemType.GAME_LIST - 1 || type == ItemType.GAME_BANNER - 1 || type == ItemType.GAME_GRID - 1 || type == ItemType.GAME_RANK - 1 || type == ItemType.GAME_NEW - 1 || type == ItemType.GAME_TOPIC - 1)
                && holder instanceof CardHolder) {
                ((CardHolder)holder).updateDownloadState();
            }
            // The recommend row rebinds each child view to the wrapper at the same index, so its
            // container is cast child by child as GameGridItemView, one per wrapper.
            if (type == ItemType.RECOMMEND - 1 && holder instanceof IndexRecommendHolder) {
                IndexRecommendHolder indexRecommendHolder = (IndexRecommendHolder)holder;
                int count = indexRecommendHolder.recommendData.dataWrapperList.size();
                for (int i=0; i<count; i++) {
                    GameGridItemView gameGridItemView = (GameGridItemView)indexRecommendHolder.recommendContainer.getChildAt(i);
                    gameGridItemView.bindAction(indexRecommendHolder.recommendData.dataWrapperList.get(i));
                }
            }
        }
    }

    @Override
    public final void setHint(CharSequence message) {
        // The toolbar is null until onCreateView has run, so hints set earlier are dropped.
        if (toolBar != null) {
            toolBar.setSearchText(message);
        }
    }

    @Override
    public Class getHostActivity() {
        // Returns null for the host activity class.
        return null;
    }

    /**
     * Runs for every registered notification: each section holding IndexGameListData gets the
     * event dispatched against its download wrappers, with the holder and id passed on to
     * IndexDownloadCallback.
     */
    @Override
    public void onNotify(Notification notification) {
        for (IndexData data : indexDataList) {
            if (data.data instanceof IndexGameListData) {
                IndexGameListData indexGameListData = (IndexGameListData)data.data;
                if (indexGameListData != null) {
                    ArrayList<DownLoadItemDataWrapper> dataList = indexGameListData.dataWrapperList;
                    // The same id the adapter uses for this section, e.g. itemType 3 gives 2.
                    int position = data.itemType - 1;
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(position);
                    // Off-screen sections have no bound holder, so the recycled view pool is asked
                    // with the same number; the holder may still be null.
                    if (holder == null) {
                        holder = recyclerView.getRecycledViewPool().getRecycledView(position);
                    }

                    // init is called before each dispatch, once per game-list section for a single
                    // notification.
                    DownloadEventDispatcher.init();
                    DownloadEventDispatcher.dispatch(notification, dataList, new IndexDownloadCallback(this, holder, position));
                }
            }
        }
    }

    @Override
    public final void showInterlayer() {
        // Shows the header image and applies the interlayer background and image resources, then
        // re-themes the toolbar.
        interlayerImage.setVisibility(View.VISIBLE);
        ResourceStyler.applyBackground(container, "@color/ng_interlayer_bg_color");
        ResourceStyler.applyImage(interlayerImage, "@drawable/ng_interlayer_image");
        toolBar.applyTheme();
    }

}
