/*
 * Builds the single game channel's view once and reuses it on later onCreateView calls. The first
 * build also registers for download notifications and sends the data request. onRequestFinished
 * stores the parsed sections and passes them to a background loader, while onRequestError shows
 * the error state only when nothing is on screen yet. onNotify passes each download event to every
 * game section, so the matching card's buttons are rebound. onResume, onPause and onDestroy start
 * or stop the banner and record the page's visibility, which itemCallback copies into each card as
 * it binds. The static accessors let the helper classes reach the fragment's private fields.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadEventDispatcher;
import unnamed.SingleGameAdapter;
import unnamed.SingleGameBackListener;
import unnamed.SingleGameBaseHolder;
import unnamed.SingleGameDataCallback;
import unnamed.SingleGameDataLoader;
import unnamed.SingleGameDetailRequestTask;
import unnamed.SingleGameNavigateHolder;
import unnamed.SingleGameRecommendHolder;
import unnamed.SingleGameRefreshChecker;
import unnamed.SingleGameRefreshHandler;
import unnamed.TaskRunner;

/**
 * The single game channel: a banner with the channel tabs, the games worth playing and the albums,
 * loaded from the server, refreshed by pulling down; the games' download buttons follow the
 * download events.
 */
public class SingleGameFragment extends BrivoviaBizFragment implements INotify, RequestManager.RequestListener {
    /**
     * The same array is used to register in onCreateView and to unregister in onDestroy, so an
     * event added here is also removed there.
     */
    private static final String[] DOWNLOAD_EVENTS = {
            "base_biz_download_event_prepare", "base_biz_download_event_receive_file_length",
            "base_biz_download_event_pause", "base_biz_download_event_resume",
            "base_biz_download_event_cancel", "base_biz_download_event_complete",
            "base_biz_download_event_error", "base_biz_download_event_progress_update",
            "base_biz_download_event_pending", "base_biz_delete_download_record_complete",
            "base_biz_package_installed", "base_biz_package_uninstalled",
            "base_biz_download_event_retry", "base_biz_download_event_queue",
            "base_biz_download_event_stop"};

    private SubToolBar toolBar;
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private SingleGameAdapter gameAdapter;
    /**
     * Starts empty, never null, so onRequestError and onNotify work before the first response
     * arrives; each response replaces the whole list.
     */
    private ArrayList<SingleGameData> gameDataList = new ArrayList<SingleGameData>();
    /**
     * Set by setBannerPlaying even before the view exists; itemCallback reads it.
     */
    private boolean pageVisible;
    private final SingleGameAdapter.ItemCallback itemCallback = new SingleGameAdapter.ItemCallback() {
        @Override
        public void onItemBound(SingleGameBaseHolder holder, int position) {
            // setBannerPlaying only reaches the banner card on screen, so a card bound later takes
            // the page's current visibility from here.
            holder.isVisible = pageVisible;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view, registers the notifications and sends the
        // request. Later calls reuse rootView, so registration happens once per instance, matching
        // the single unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_single_game, container, false);
            toolBar = (SubToolBar) findViewById(R.id.single_game_tool_bar);
            toolBar.setTitle(getString(R.string.single_game_title));
            toolBar.listener = new SingleGameBackListener(this);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            stateView = (NGStateView) findViewById(R.id.state_view);
            stateView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry shows loading again and sends the same request anew.
                    stateView.setState(NGStateView.ContentState.LOADING);
                    requestData(SingleGameFragment.this);
                }
            });
            refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
            refreshLayout.setPtrHandler(new SingleGameRefreshChecker(this));
            refreshLayout.addPtrUIHandler(new SingleGameRefreshHandler(this));
            for (String event : DOWNLOAD_EVENTS) {
                FrameworkFacade.getInstance().getEnvironment().registerNotification(event, this);
            }
            // Loading is shown before the request, so that onRequestError can swap it for the
            // error state.
            stateView.setState(NGStateView.ContentState.LOADING);
            requestData(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBannerPlaying(true);
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause, so the banner does not scroll while the page is leaving.
        setBannerPlaying(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        for (String event : DOWNLOAD_EVENTS) {
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification(event, this);
        }
        // Stopped again here, because a fragment can be destroyed without the banner having been
        // stopped otherwise.
        setBannerPlaying(false);
        super.onDestroy();
    }

    /** Starts or stops the banner's auto scroll with the page, if the banner card is on screen. */
    private void setBannerPlaying(boolean playing) {
        pageVisible = playing;
        if (recyclerView == null) {
            return;
        }
        // The banner card's item id is NAVIGATE - 1, that is 0, the same itemType - 1 rule
        // onNotify uses. The holder is null when that card is not laid out, and the instanceof
        // check then skips it.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(SingleGameData.NAVIGATE - 1);
        if (holder instanceof SingleGameNavigateHolder) {
            SingleGameNavigateHolder navigateHolder = (SingleGameNavigateHolder) holder;
            navigateHolder.isVisible = playing;
            if (playing) {
                navigateHolder.onShow();
            } else {
                navigateHolder.onHide();
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Called on success and on error alike, so the pull header always closes.
        refreshLayout.refreshComplete();
        // Without the app's class loader, the bundle could not rebuild SingleGameData and the
        // section data it holds.
        bundle.setClassLoader(SingleGameData.class.getClassLoader());
        ArrayList<SingleGameData> list = bundle.getParcelableArrayList("bundle_single_game_data");
        // A missing list becomes empty, which keeps the never-null rule for gameDataList.
        gameDataList = list != null ? list : new ArrayList<SingleGameData>();
        // The games' download records are read off the main thread; the list is shown after.
        TaskRunner.runInBackground(new SingleGameDataLoader(this));
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        refreshLayout.refreshComplete();
        // After a failed refresh, content already shown stays; the error page appears only when
        // there is nothing to show.
        if (gameDataList.isEmpty()) {
            stateView.setState(NGStateView.ContentState.ERROR);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only sections whose data is an IndexGameListData get the event. Their card id is
        // itemType - 1, so RECOMMEND (2) gives id 1. An off-screen card gives a null holder, and
        // updateDownloadItems then returns early.
        for (SingleGameData data : gameDataList) {
            if (data.data instanceof IndexGameListData) {
                int position = data.itemType - 1;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(position);
                DownloadEventDispatcher.init();
                DownloadEventDispatcher.dispatch(notification, ((IndexGameListData) data.data).dataWrapperList,
                        new SingleGameDataCallback(this, holder, position));
            }
        }
    }

    /** Shows the new download state of the games on the card {@code holder}, if it is a game card. */
    public static void updateDownloadItems(List<? extends DownLoadItemDataWrapper> items, RecyclerView.ViewHolder holder, int position) {
        // Nothing happens for an empty update or for a card that is not a game card, including a
        // null holder.
        if (items == null || items.isEmpty() || !(holder instanceof SingleGameRecommendHolder)) {
            return;
        }
        SingleGameRecommendHolder recommendHolder = (SingleGameRecommendHolder) holder;
        // The smaller of the two sizes keeps both lists in range; with 8 games and 4 item views,
        // only 4 are rebound. Each view is rebound from the holder's own data list.
        int count = Math.min(recommendHolder.items.size(), recommendHolder.data.dataWrapperList.size());
        for (int i = 0; i < count; i++) {
            recommendHolder.items.get(i).bindAction(recommendHolder.data.dataWrapperList.get(i));
        }
    }

    public static void requestData(SingleGameFragment fragment) {
        // Each call sends a fresh request, and the result comes back through onRequestFinished or
        // onRequestError.
        new SingleGameDetailRequestTask().send(fragment);
    }

    public static ArrayList<SingleGameData> getGameDataList(SingleGameFragment fragment) {
        // Returns the live list rather than a copy, so changes made by a caller show up in the
        // fragment.
        return fragment.gameDataList;
    }

    public static RecyclerView getRecyclerView(SingleGameFragment fragment) {
        return fragment.recyclerView;
    }

    public static SingleGameAdapter getGameAdapter(SingleGameFragment fragment) {
        return fragment.gameAdapter;
    }

    public static void setGameAdapter(SingleGameFragment fragment, SingleGameAdapter adapter) {
        fragment.gameAdapter = adapter;
    }

    public static SingleGameAdapter.ItemCallback getItemCallback(SingleGameFragment fragment) {
        return fragment.itemCallback;
    }

    public static NGStateView getStateView(SingleGameFragment fragment) {
        return fragment.stateView;
    }
}
