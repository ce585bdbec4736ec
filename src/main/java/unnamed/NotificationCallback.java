/*
 * Redraws the crack-game list on any of the three download-list events. The rows passed in are
 * never read.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * A download or install event changed rows of the crack-game list: the list shows them anew.
 */
public final class NotificationCallback implements DownloadListCallback {
    final CrackGameDetailFragment fragment;

    public NotificationCallback(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onListChanged(List<? extends DownLoadItemDataWrapper> list) {
        // Redraws every row; the argument listing the affected items is ignored. The two methods
        // below do the same.
        CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onListUpdated(List<? extends DownLoadItemDataWrapper> list) {
        CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onListRemoved(List<? extends DownLoadItemDataWrapper> list) {
        CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
