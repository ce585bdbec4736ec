/*
 * Shows one tab of the game calendar as a pull-to-refresh list that loads games one day group at a
 * time and keeps each row's download and install state current. Loading starts with today
 * (dayOffset 0) through showLoading and requestPage. loadNextDay then moves through 1, 2, -1 and
 * -99999, and appendGames adds a group header row whenever the day changes. The events list is
 * shared by the adapter and onNotify, so rows added or updated there show after
 * notifyDataSetChanged. The public static methods read or change the private fields of a given
 * fragment. setType should run before onCreateView, because the adapter is built with the type it
 * holds at that point.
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
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CalendarPageRequest;
import unnamed.DownloadDao;
import unnamed.DownloadDataHelper;
import unnamed.DownloadEventDispatcher;
import unnamed.EventListAdapter;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptions;
import unnamed.ItemClickListener;
import unnamed.CalendarLoadMoreListener;
import unnamed.Logger;
import unnamed.NotifyCallback;
import unnamed.PageResponseListener;
import unnamed.RefreshHandler;
import unnamed.RequestSender;
import unnamed.ShowEndRunnable;
import unnamed.StateRetryListener;
import unnamed.InstanceFactory;
import unnamed.ToastUtil3;

/**
 * 二级Fragment
 */
public class GameCalendarDetailFragment extends BrivoviaBizFragment implements INotify {
    /**
     * 类型：0是开测日历，1是开服日历
     */
    private int type = 0;
    /**
     * 列表
     */
    public PtrListView listView;
    /**
     * Created in onCreateView, so it is null before then; setType checks for that.
     */
    private EventListAdapter adapter;
    /**
     * The single list the adapter displays, holding group header rows and game rows in display
     * order; download and package notifications are matched against it.
     */
    private List<GameEvent> events = new ArrayList<>();
    /**
     * 分页信息
     */
    private PageInfo pageInfo;
    /**
     * Day offset of the last header added; -1 differs from the starting dayOffset of 0, so the
     * first batch always gets a header. appendGames reads it but never updates it.
     */
    private int lastDayOffset = -1;
    /**
     * Day group being loaded, moving through 0, 1, 2, -1 and then -99999 in loadNextDay; it picks
     * the header label and is sent with every request.
     */
    private int dayOffset = 0;
    /**
     * Sent with dayOffset in every request; loadNextDay sets it per group (1, 3, 1, 99998) and it
     * is separate from the page number passed to requestPage.
     */
    private int pageIndex = 1;
    /**
     * 统计用的
     */
    private String statTag = "";

    /**
     * Returns the value it stores so a caller can use it inline.
     */
    public static PageInfo setPageInfo(GameCalendarDetailFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
        return pageInfo;
    }

    public static void startLoading(GameCalendarDetailFragment fragment) {
        fragment.showLoading();
    }

    /**
     * Requests the given page of the current day group; type, dayOffset and pageIndex come from
     * the fragment.
     */
    public static void loadPage(GameCalendarDetailFragment fragment, int pageNo) {
        fragment.requestPage(pageNo);
    }

    /**
     * Appends a raw list of games to the shared rows, adding a header first if dayOffset has
     * changed since lastDayOffset, then refreshes download state and redraws.
     */
    public static void appendGames(GameCalendarDetailFragment fragment, ArrayList list) {
        // 切换到新的一天时先插入分组标题
        if (fragment.lastDayOffset != fragment.dayOffset) {
            // A header row wraps a null game and is marked as a group so the adapter can tell it
            // from game rows.
            GameEvent groupEvent = GameEvent.wrapperGameEvent(null);
            groupEvent.isEventGroup = true;
            String groupName = "";
            // Maps the known offsets to their labels; any other offset leaves the name empty but
            // the header is still added.
            switch (fragment.dayOffset) {
                case -99999:
                    groupName = "\u5386\u53f2";
                    break;
                case -1:
                    groupName = "\u6628\u5929";
                    break;
                case 0:
                    groupName = "\u4eca\u5929";
                    break;
                case 1:
                    groupName = "\u660e\u5929";
                    break;
                case 2:
                    groupName = "\u672a\u67653\u5929";
                    break;
                default:
                    break;
            }
            groupEvent.groupName = groupName;
            // The header also keeps its numeric day offset, so it can still be told apart from
            // other headers when its label is empty.
            groupEvent.startDay = fragment.dayOffset;
            fragment.events.add(groupEvent);
        }
        // Unchecked cast: an element that is not a Game throws ClassCastException here, while null
        // entries are skipped.
        for (Game game : (ArrayList<Game>) list) {
            if (game != null) {
                GameEvent event = GameEvent.wrapperGameEvent(game);
                // Each game row is initialised before it joins the list the adapter reads.
                DownloadDataHelper.initItem(event);
                fragment.events.add(event);
            }
        }
        List<GameEvent> events = fragment.events;
        if (events == null) {
            new ArrayList<>();
        } else {
            // Download and package records are read once and reused for every row, and every row
            // is refreshed, not only the new ones.
            DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
            HashMap<String, DownloadRecord> downloadRecords = downloadDao.getAllRecords();
            HashMap<String, DownloadRecord> finishedRecords = downloadDao.getAllPacketRecords();
            for (DownLoadItemDataWrapper wrapper : events) {
                DownloadDataHelper.updateDownloadState(wrapper, downloadRecords, finishedRecords);
            }
        }
        // The adapter is redrawn only when there is at least one row.
        if (fragment.events.size() > 0) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * True when no page has been received yet (null) or the current page is 0.
     */
    public static boolean isFirstPage(PageInfo info) {
        return isInitialPage(info);
    }

    /**
     * appendGames adds a header whenever this differs from dayOffset, so it must be set to the
     * current dayOffset after a header is added, or each later batch of the same day gets another
     * header.
     */
    public static int setLastDayOffset(GameCalendarDetailFragment fragment, int lastDayOffset) {
        fragment.lastDayOffset = lastDayOffset;
        return lastDayOffset;
    }

    public static PageInfo getPageInfo(GameCalendarDetailFragment fragment) {
        return fragment.pageInfo;
    }

    /**
     * 依次切换到明天、未来3天、昨天、历史的数据，全部加载完后更新列表状态
     */
    public static void loadNextDay(GameCalendarDetailFragment fragment) {
        // Each step resets pageInfo to null and asks for page 1 of the next group, e.g. from 0 it
        // switches to day 1 with pageIndex 1. From -99999, or any other value, it only updates the
        // footer state.
        if (fragment.dayOffset == 0) {
            fragment.dayOffset = 1;
            fragment.pageIndex = 1;
            // With pageInfo null, isInitialPage is true until the new group's first page arrives.
            fragment.pageInfo = null;
            fragment.requestPage(1);
        } else if (fragment.dayOffset == 1) {
            fragment.dayOffset = 2;
            fragment.pageIndex = 3;
            fragment.pageInfo = null;
            fragment.requestPage(1);
        } else if (fragment.dayOffset == 2) {
            fragment.dayOffset = -1;
            fragment.pageIndex = 1;
            fragment.pageInfo = null;
            fragment.requestPage(1);
        } else if (fragment.dayOffset == -1) {
            fragment.dayOffset = -99999;
            fragment.pageIndex = 99998;
            fragment.pageInfo = null;
            fragment.requestPage(1);
        } else {
            fragment.updateListState();
        }
    }

    public static void refreshListState(GameCalendarDetailFragment fragment) {
        fragment.updateListState();
    }

    public static PtrListView getListView(GameCalendarDetailFragment fragment) {
        return fragment.listView;
    }

    public static List getEvents(GameCalendarDetailFragment fragment) {
        return fragment.events;
    }

    public static String getStatTag(GameCalendarDetailFragment fragment) {
        return fragment.statTag;
    }

    /**
     * A failure on the first page of today replaces the list with the error state, since nothing
     * is shown yet. Any later failure shows a toast and keeps the rows already loaded.
     */
    public static void onLoadFailed(GameCalendarDetailFragment fragment) {
        if (isInitialPage(fragment.pageInfo) && fragment.dayOffset == 0) {
            fragment.showState(NGStateView.ContentState.ERROR, null, 0);
        } else {
            ToastUtil3.show("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
        // The footer is updated in both cases so the list leaves its loading state.
        fragment.updateListState();
    }

    public static int getDayOffset(GameCalendarDetailFragment fragment) {
        return fragment.dayOffset;
    }

    public static EventListAdapter getAdapter(GameCalendarDetailFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Sets the calendar type and its statistics tag; an existing adapter gets the new tag at once,
     * otherwise the adapter is built later from type.
     */
    public final void setType(int type) {
        this.type = type;
        // Type 0 gets the first tag and any other value gets the second.
        statTag = this.type == 0 ? "kfkc_kc" : "kfkc_kf";
        if (adapter != null) {
            adapter.statPage = statTag;
            if (TextUtils.isEmpty(adapter.statPage)) {
                adapter.statPage = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapter, listeners and notification registrations are set up only once per
        // fragment instance; a second call reuses contentView and keeps the loaded rows.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_game_calendar_detail, container, false);
            //ng
            this.stateView = (NGStateView) findViewById(R.id.state_view);
            setStateView(this.stateView);
            //ptr
            this.listView = (PtrListView) findViewById(R.id.event_list_view);
            this.listView.listView.enableLoadMore(true);
            this.listView.listView.footerView.setBackgroundColor(getResources().getColor(R.color.game_calendar_footer_bg));
            //adapter
            this.adapter = new EventListAdapter(getActivity(), type);
            // The adapter gets this same list object, so rows added by appendGames appear once
            // notifyDataSetChanged is called.
            adapter.events = events;
            this.listView.setAdapter(adapter);
            //state
            this.stateView.setOnRetryListener(new StateRetryListener(this));
            this.listView.listView.autoLoad = true;
            // Scroll listener built from the shared image loader.
            this.listView.listView.setOnScrollListener(new ImageOptions.ListDecoratorItem(ImageLoaderFacade.getInstance().imageLoader));
            //header
            View headerView = LayoutInflater.from(stateView.getContext()).inflate(R.layout.game_calendar_list_header, null);
            PtrFrameLayout ptrLayout = listView;
            if (headerView == null) {
                throw new NullPointerException("header view can not be null!");
            }
            ptrLayout.disableWhenHorizontalMove(true);
            // The header is replaced only if it differs from the current one; the old header is
            // removed first, and a header without layout params gets full width and wrapped
            // height.
            if (ptrLayout.getHeaderView() != headerView) {
                if (ptrLayout.getHeaderView() != null) {
                    ptrLayout.removeView(ptrLayout.getHeaderView());
                }
                if (headerView.getLayoutParams() == null) {
                    headerView.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                ptrLayout.setHeaderView(headerView);
            }
            //refresh
            listView.setPtrHandler(new RefreshHandler(this));
            listView.listView.setFooterClickListener(new CalendarLoadMoreListener(this));
            //item click
            this.listView.listView.setOnItemClickListener(new ItemClickListener(this));
            //registerNotification
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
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

        // Loading starts only when no rows exist, so a recreated view that still has rows does not
        // request again.
        if (events.size() == 0) {
            showLoading();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the same notification names registered in onCreateView.
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_error", this);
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
     * Needs stateView, so it may only run after onCreateView. It shows the loading state and asks
     * for page 1 of the current day group.
     */
    private void showLoading() {
        stateView.setState(NGStateView.ContentState.LOADING);
        requestPage(1);
    }

    /**
     * Each request carries type, dayOffset, pageIndex and pageNo, and its response goes to a
     * PageResponseListener bound to this fragment.
     */
    private void requestPage(int pageNo) {
        RequestSender.getInstance().sendRequest(new CalendarPageRequest(type, dayOffset, pageIndex, pageNo),
                new PageResponseListener(this));
    }

    /**
     * Sets the load-more footer from pageInfo, events and dayOffset in one of three cases, then
     * always ends the footer's loading state.
     */
    private void updateListState() {
        try {
            // Zero total pages shows the empty state only while no rows have been loaded.
            if (pageInfo != null && pageInfo.totalPage == 0 && events.isEmpty()) {
                showState(NGStateView.ContentState.EMPTY, context.getString(R.string.game_calendar_empty), 0);
            } else if (pageInfo != null && pageInfo.currPage >= pageInfo.totalPage
                    && dayOffset == -99999) {
                listView.listView.hasMore = false;
                listView.listView.keepFooterWhenNoMore = true;
                listView.listView.noMoreText = context.getString(R.string.game_calendar_empty);
                // The end runnable is posted with a 2000 ms delay.
                listView.postDelayed(new ShowEndRunnable(this), 2000);
            } else {
                listView.listView.hasMore = true;
            }
            listView.listView.onLoadComplete();
        } catch (Exception e) {
            Logger.logError();
        }
    }

    private static boolean isInitialPage(PageInfo info) {
        return info == null || info.currPage == 0;
    }

    /**
     * Every registered notification is passed with the shared rows and a callback bound to this
     * fragment; init runs before each dispatch.
     */
    @Override
    public void onNotify(Notification notification) {
        DownloadEventDispatcher.init();
        DownloadEventDispatcher.dispatch(notification, events, new NotifyCallback(this));
    }
}
