/*
 * Shows a paged, pull-to-refresh list of games fetched by a fixed keyword and a type. Each game is
 * wrapped so its row can show download state. The rows are kept in step with download, install,
 * follow and network notifications. onCreateView builds the views, registers for notifications and
 * starts the first load. Requests go through RequestSender, and the results come back through a
 * PageDataCallback. That callback and the list listeners use the static accessors to store page
 * info, append games, and update the footer or the error state. onDestroy unregisters the
 * notifications again.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PtrListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadDataHelper;
import unnamed.DownloadItemAdapter;
import unnamed.CrackGameRetryListener;
import unnamed.CrackGameRefreshHandler;
import unnamed.CrackGameLoadMoreListener;
import unnamed.CrackGameItemClickListener;
import unnamed.PageDataCallback;
import unnamed.LoadMoreRunnable;
import unnamed.NotificationCallback;
import unnamed.TagGameListOperation;
import unnamed.DownloadEventDispatcher;
import unnamed.RequestSender;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.ToastUtil3;

/**
 * 游戏列表
 */
public class CrackGameDetailFragment extends BrivoviaBizFragment implements INotify {
    /**
     * Public, and also exposed through getListView, so callbacks and runnables outside this class
     * can reach the list and its footer.
     */
    public PtrListView listView;
    private DownloadItemAdapter adapter;
    /**
     * Stays null until a response is stored through setPageInfo. isEmptyPage treats null, or a
     * currPage of 0, as nothing loaded yet.
     */
    private PageInfo pageInfo;
    /**
     * Sent with every list request, and mapped to sortType by setType.
     */
    private int type = 0;
    /**
     * Search keyword sent unchanged with every list request.
     */
    private String keyword = "破解";
    private int page = 0;
    private String sortType = "";
    /**
     * The adapter holds this same list instance, so adding wrappers here and then notifying the
     * adapter is enough to update the rows. The list is also passed to DownloadEventDispatcher on
     * every notification.
     */
    private List<DownLoadItemDataWrapper> downloadItems = new ArrayList<DownLoadItemDataWrapper>();
    /**
     * Indexes wrappers by AppUtils.makeGameKey(gameId, packageName). A game whose key repeats
     * replaces the earlier map entry, while downloadItems keeps both wrappers.
     */
    private Map<String, DownLoadItemDataWrapper> downloadItemMap = new HashMap<String, DownLoadItemDataWrapper>();

    // 供外部回调使用的访问方法
    public static PageInfo setPageInfo(CrackGameDetailFragment fragment, PageInfo info) {
        fragment.pageInfo = info;
        return info;
    }

    public static void reload(CrackGameDetailFragment fragment) {
        fragment.loadFirstPage();
    }

    public static void loadPage(CrackGameDetailFragment fragment, int postPage) {
        fragment.requestPage(postPage);
    }

    /**
     * The unchecked cast requires the list to hold only Game objects, and null entries are
     * skipped. Each game is wrapped, passed to DownloadDataHelper.refreshItem, indexed in the map
     * and appended to the list. After the loop the whole list is refreshed again before the
     * adapter is notified.
     */
    public static void appendGames(CrackGameDetailFragment fragment, ArrayList list) {
        for (Game game : (ArrayList<Game>) list) {
            if (game != null) {
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
                DownloadDataHelper.refreshItem(wrapper);
                fragment.downloadItemMap.put(AppUtils.makeGameKey(game.getGameId(), game.getPackageName()), wrapper);
                fragment.downloadItems.add(wrapper);
            }
        }
        DownloadDataHelper.refreshItems(fragment.downloadItems);
        // This checks the total list size, not the number just added. So a page that adds no games
        // still notifies the adapter when earlier rows exist, and an empty list never notifies it.
        if (fragment.downloadItems.size() > 0) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    public static boolean isEmptyPageInfo(PageInfo info) {
        return isEmptyPage(info);
    }

    public static PageInfo getPageInfo(CrackGameDetailFragment fragment) {
        return fragment.pageInfo;
    }

    public static void updateLoadStateFor(CrackGameDetailFragment fragment) {
        fragment.updateLoadState();
    }

    public static void refreshLoadStateFor(CrackGameDetailFragment fragment) {
        fragment.updateLoadState();
    }

    public static PtrListView getListView(CrackGameDetailFragment fragment) {
        return fragment.listView;
    }

    public static List getDownloadItems(CrackGameDetailFragment fragment) {
        return fragment.downloadItems;
    }

    public static String getSortType(CrackGameDetailFragment fragment) {
        return fragment.sortType;
    }

    /**
     * If no page is loaded yet, the error state view with its retry listener replaces the list.
     * Once a page has been loaded, the rows stay and only a toast reports the failure. In both
     * cases updateLoadState runs, so the footer stops showing loading.
     */
    public static void handleLoadError(CrackGameDetailFragment fragment) {
        if (isEmptyPage(fragment.pageInfo)) {
            fragment.showState(NGStateView.ContentState.ERROR, null, 0);
        } else {
            ToastUtil3.showToast("数据加载失败，请重试");
        }
        fragment.updateLoadState();
    }

    public static DownloadItemAdapter getAdapter(CrackGameDetailFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The views are built and the notifications registered only while contentView is null.
        // When the view is recreated later, the cached contentView is reused and this setup does
        // not run again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_category_list, container, false);
            stateView = (NGStateView) findViewInContent(R.id.state_view);
            setStateView(stateView);
            listView = (PtrListView) findViewInContent(R.id.list_view);
            listView.listView.enableLoadMore(true);
            listView.listView.footerView.setBackgroundColor(getResources().getColor(R.color.ng_white));
            adapter = new DownloadItemAdapter(getActivity());
            // The adapter shares the fragment's list instance rather than getting a copy, which is
            // why appendGames can update rows just by changing downloadItems.
            adapter.items = downloadItems;
            listView.setAdapter(adapter);
            stateView.setRetryListener(new CrackGameRetryListener(this));
            listView.listView.autoLoad = true;
            listView.autoRefresh();
            listView.setPtrHandler(new CrackGameRefreshHandler(this));
            listView.listView.setFooterClickListener(new CrackGameLoadMoreListener(this));
            listView.listView.setOnItemClickListener(new CrackGameItemClickListener(this));
            //下载相关通知，任何进度的改变都会通知页面更新
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
            //其他状态变化
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);

            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
        }
        // Loads only when the list is empty, so returning to a fragment that already has rows
        // keeps them instead of fetching page 1 again.
        if (downloadItems.size() == 0) {
            loadFirstPage();
        }
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations in onCreateView, one id at a time, before the base class
        // finishes its own teardown.
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_error", this);
        //其他状态变化
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_stop", this);

        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_has_upgrade_app_list", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_follow_state_change", this);
        super.onDestroy();
    }

    /**
     * Shows the loading state first, then asks for page 1. Both the first display and reload go
     * through here.
     */
    private void loadFirstPage() {
        showState(NGStateView.ContentState.LOADING, null, 0);
        requestPage(1);
    }

    private void requestPage(int postPage) {
        // Sends the keyword, type, page field and postPage. The response arrives later through a
        // PageDataCallback bound to this fragment.
        RequestSender.getInstance().sendRequest(new TagGameListOperation(keyword, type, page, postPage), new PageDataCallback(this));
    }

    /**
     * A totalPage of 0 shows the empty state with its text. Otherwise load-more stays on while
     * currPage < totalPage, or while no page info exists yet. For example, page 2 of 5 keeps
     * load-more on. Page 5 of 5 turns it off, keeps the footer showing the no-more text, and posts
     * a LoadMoreRunnable after 2000 ms. finishLoading runs in every case.
     */
    private void updateLoadState() {
        // Before onCreateView has run, listView is null. The resulting exception is logged and
        // swallowed rather than thrown.
        try {
            if (pageInfo != null && pageInfo.totalPage == 0) {
                showState(NGStateView.ContentState.EMPTY, application.getString(R.string.datate), 0);
            } else {
                if (pageInfo == null || pageInfo.currPage < pageInfo.totalPage) {
                    listView.listView.hasMore = true;
                } else {
                    listView.listView.hasMore = false;
                    listView.listView.keepFooterWhenNoMore = true;
                    listView.listView.noMoreText = application.getString(R.string.datate);
                    listView.postDelayed(new LoadMoreRunnable(this), 2000);
                }
            }
            listView.listView.finishLoading();
        } catch (Exception e) {
            Logger.logError();
        }
    }

    private static boolean isEmptyPage(PageInfo info) {
        return info == null || info.currPage == 0;
    }

    /**
     * Types 0, 4 and 5 each pick a sortType. Any other value keeps the previous sortType, which
     * starts empty. The adapter only exists after onCreateView, so statPage is updated here only
     * when the view has already been built.
     */
    public final void setType(int type) {
        this.type = type;
        switch (this.type) {
            case 0:
                sortType = "pj_rqph";
                break;
            case 4:
                sortType = "pj_xysx";
                break;
            case 5:
                sortType = "pj_sszk";
                break;
        }
        if (adapter != null) {
            adapter.statPage = sortType;
            // Sets statPage to an empty string whenever it would otherwise be null or empty.
            if (TextUtils.isEmpty(adapter.statPage)) {
                adapter.statPage = "";
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // DownloadEventDispatcher.init() runs before every dispatch. The dispatcher then matches
        // the event against the current rows, and NotificationCallback carries the updates back to
        // this fragment.
        DownloadEventDispatcher.init();
        DownloadEventDispatcher.dispatch(notification, downloadItems, new NotificationCallback(this));
    }

}
