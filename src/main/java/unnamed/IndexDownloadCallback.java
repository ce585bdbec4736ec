/*
 * Each of the three DownloadListCallback events (changed, updated, removed) is handled the same
 * way: the new list, the held row holder and its section type go to IndexFragment.refreshHolderAt.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Refreshes the home row (holder, of the given section type id) whose games changed their
 * download state.
 */
public final class IndexDownloadCallback implements DownloadListCallback {
    private final IndexFragment fragment;
    private final RecyclerView.ViewHolder holder;
    /**
     * Fixed at construction and passed with every refresh, together with the holder.
     */
    private final int type;

    public IndexDownloadCallback(IndexFragment fragment, RecyclerView.ViewHolder holder, int type) {
        this.fragment = fragment;
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final void onListChanged(List<? extends DownLoadItemDataWrapper> list) {
        IndexFragment.refreshHolderAt(list, holder, type);
    }

    @Override
    public final void onListUpdated(List<? extends DownLoadItemDataWrapper> list) {
        IndexFragment.refreshHolderAt(list, holder, type);
    }

    @Override
    public final void onListRemoved(List<? extends DownLoadItemDataWrapper> list) {
        IndexFragment.refreshHolderAt(list, holder, type);
    }
}
