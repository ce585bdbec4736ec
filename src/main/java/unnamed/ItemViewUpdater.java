/*
 * run is handed over as a Runnable. With a holder it switches the row's layouts and rebinds its
 * button; without one it only asks the adapter to redraw every row. Each view field of the holder
 * may be null and is skipped then.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Redraws one row's download views after its download went away (cancelled or deleted): the row
 * goes back to its normal line and its button to the state of the game. A row that is not on
 * screen (no holder) is drawn by the next redraw of the list.
 */
final class ItemViewUpdater implements Runnable {
    private final DownLoadItemDataWrapper wrapper;
    private final Context context;
    private final DownloadViewHolder holder;
    private final int listMode;
    private final DownloadBaseAdapter adapter;

    ItemViewUpdater(DownLoadItemDataWrapper wrapper, Context context, DownloadViewHolder holder, int listMode,
                    DownloadBaseAdapter adapter) {
        this.wrapper = wrapper;
        this.context = context;
        this.holder = holder;
        this.listMode = listMode;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (holder == null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // A row counts as downloading while the wrapper still has a download record. The layout
        // pairs then show the download views and hide the normal ones, and the reverse once the
        // record is gone.
        boolean downloading = wrapper.getDownloadRecord() != null;
        if (holder.hotRiseLayout != null) {
            holder.hotRiseLayout.setVisibility(downloading ? View.GONE : View.VISIBLE);
        }
        if (holder.downloadRiseLayout != null) {
            holder.downloadRiseLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
        }
        if (holder.normalLayout != null) {
            holder.normalLayout.setVisibility(downloading ? View.GONE : View.VISIBLE);
        }
        if (holder.downloadLayout != null) {
            holder.downloadLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
        }
        DownloadProgressUpdater updater = DownloadProgressUpdater.getInstance();
        // Category rank lists, and holders without an action button, use downloadButton with
        // progressTextView; other lists use actionButton with progressView.
        if (listMode == DownloadListMode.CATEGORY_RANK || holder.actionButton == null) {
            // When applyButtonErrorState returns true, the button is left as that call set it from
            // the game type and follow state. Only false lets the updater bind the button to the
            // wrapper. Follow enablement is passed as 1 or 0.
            if (holder.downloadButton != null && !ViewHelper.applyButtonErrorState(wrapper.getGameType(),
                    wrapper.isFollowEnable() ? 1 : 0, wrapper.isFollow(), holder.downloadButton,
                    holder.progressTextView, context.getResources())) {
                updater.bindButton(holder.downloadButton, holder.progressTextView, wrapper);
            }
        } else if (!ViewHelper.applyButtonErrorState(wrapper.getGameType(),
                wrapper.isFollowEnable() ? 1 : 0, wrapper.isFollow(), holder.actionButton,
                holder.progressView, context.getResources())) {
            updater.bindButton(holder.actionButton, holder.progressView, wrapper);
        }
    }
}
