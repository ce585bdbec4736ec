/*
 * Hosts the game detail list inside a sliding drawer page and keeps the download buttons in
 * like-game rows up to date. The constructor registers the panel for download, package, follow,
 * upgrade and network notifications. onNotify then walks details and finds the on-screen
 * LikeGameHolder for each LikeGameInfo item. It passes the notification, the item's download list
 * and a DownloadRefreshCallback to DownloadEventDispatcher. TopScrollListener feeds
 * applyScrollPosition, which sets the drawer's touch mode and scrollable, and isDrawerOpen reports
 * scrollable back to SlidingDrawer. The owner must set the public fields details, recyclerView and
 * drawer. The WebView-related DetailPage methods return null or do nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;

public final class GameDetailPanelView extends RelativeLayout implements INotify, SlidingDrawer.DrawerHost, DetailPage {
    public GameDetailAdapter adapter;
    public SlidingDrawer drawer = null;
    /**
     * onNotify uses an item's index in this list as its adapter position, so the list must follow
     * the adapter's order.
     */
    public List<GameDetailData> details;
    /**
     * True while the list is at or near its top, which is the value isDrawerOpen returns.
     */
    public boolean scrollable;
    /**
     * Last position passed to applyScrollPosition; -1 until the first call.
     */
    private int scrollPosition = -1;
    public CommonRecyclerView recyclerView;
    public String tagLabel;
    private String title;
    private Fragment ownerFragment;

    public GameDetailPanelView(Context context) {
        super(context);

        // Every registration names this panel as the receiver, so each listed event reaches
        // onNotify.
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

    }

    @Override
    public final void loadView() {

    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getTagLabel() {
        return this.tagLabel;
    }

    @Override
    public final String getOriginalURL() {
        // The panel has no backing URL and no WebView, so both getters return null.
        return null;
    }

    @Override
    public final void setOwerFragment(BaseTabFragment baseTabFragment) {
        this.ownerFragment = baseTabFragment;
    }

    @Override
    public final WebViewEx getWebView() {
        return null;
    }

    @Override
    public final void scrollToTop() {

    }

    @Override
    public final boolean isScroll() {
        return false;
    }

    @Override
    public final void setDrawer(SlidingDrawer slidingDrawer) {
        this.drawer = slidingDrawer;
    }

    @Override
    public final void reapplyScrollPosition() {
        // Reapplies the last recorded position, for example after a drawer has been set with
        // setDrawer.
        applyScrollPosition(this.scrollPosition);
    }

    // Positions past 5 count as scrolled away from the top of the list
    void applyScrollPosition(int position) {
        // The position is recorded even without a drawer so reapplyScrollPosition can apply it
        // later. Example: 6 is greater than 5, so it gives touch mode 0 and scrollable false; 0
        // gives touch mode 2 and scrollable true.
        this.scrollPosition = position;
        if (this.drawer != null) {
            if (position > 5) {
                this.drawer.setTouchMode(0);
                this.scrollable = false;
            } else {
                this.drawer.setTouchMode(2);
                this.scrollable = true;
            }
        }
    }

    @Override
    public final boolean isDrawerOpen() {
        // Each query while not scrollable reapplies touch mode 0, matching what
        // applyScrollPosition sets for positions past 5.
        if ((!this.scrollable) && (this.drawer != null)) {
            this.drawer.setTouchMode(0);
        }
        return this.scrollable;
    }

    @Override
    public final void onNotify(Notification notification) {
        // details must be set before the first notification arrives.
        for (GameDetailData gameDetailData : details) {

            if (gameDetailData.data instanceof LikeGameInfo) {
                ArrayList<DownLoadItemDataWrapper> list = ((LikeGameInfo) gameDetailData.data).dataWrapperList;

                switch (gameDetailData.itemType) {

                }
                // A null holder means the row is not laid out right now, and the method returns
                // without checking later items.
                RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(details.indexOf(gameDetailData));
                if (viewHolder == null) {
                    return;
                }
                if (viewHolder instanceof LikeGameHolder) {
                    DownloadEventDispatcher.getInstance();
                    // The callback refreshes this holder whenever the dispatcher reports a change
                    // to the item's download list.
                    DownloadEventDispatcher.dispatch(notification, list, new DownloadRefreshCallback(this, viewHolder));
                }
            }
        }
    }
}
