/*
 * Redraws the game calendar fragment's list whenever the download list callback reports rows
 * changed, updated or removed. All three events ignore the rows they are given and refresh the
 * whole adapter.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * A download or install event changed rows of the game calendar: the list shows them anew.
 */
public final class NotifyCallback implements DownloadListCallback {
    final GameCalendarDetailFragment fragment;

    public NotifyCallback(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onListChanged(List<? extends DownLoadItemDataWrapper> list) {
        // The list argument is not read; the adapter redraws every row from its own data.
        GameCalendarDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onListUpdated(List<? extends DownLoadItemDataWrapper> list) {
        GameCalendarDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onListRemoved(List<? extends DownLoadItemDataWrapper> list) {
        GameCalendarDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
