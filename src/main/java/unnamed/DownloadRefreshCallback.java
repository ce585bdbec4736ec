/*
 * Callback that DownloadEventDispatcher receives from GameDetailPanelView.onNotify. Whether the
 * dispatcher reports the download list as changed, updated or removed, the callback asks its
 * LikeGameHolder to refresh its items. The holder must be a LikeGameHolder or the cast throws
 * ClassCastException, and onNotify checks this before creating the callback.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

final class DownloadRefreshCallback implements DownloadListCallback {
    final GameDetailPanelView owner;
    final RecyclerView.ViewHolder holder;

    DownloadRefreshCallback(GameDetailPanelView panel, RecyclerView.ViewHolder holder) {
        this.owner = panel;
        this.holder = holder;
    }

    @Override
    public final void onListChanged(List<? extends DownLoadItemDataWrapper> list) {
        ((LikeGameHolder) this.holder).refreshItems();
    }

    @Override
    public final void onListUpdated(List<? extends DownLoadItemDataWrapper> list) {
        ((LikeGameHolder) this.holder).refreshItems();
    }

    @Override
    public final void onListRemoved(List<? extends DownLoadItemDataWrapper> list) {
        ((LikeGameHolder) this.holder).refreshItems();
    }
}
