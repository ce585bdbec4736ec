/*
 * Handles a click on a ranking list row by opening the game detail page for the row's download
 * item through RankingListHolder.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RankingListItemClickListener implements View.OnClickListener {
    /**
     * The item whose game opens. It is final, fixed when the listener is made.
     */
    final DownLoadItemDataWrapper wrapper;
    final RankingListHolder owner;

    RankingListItemClickListener(RankingListHolder rankingListHolder, DownLoadItemDataWrapper downLoadItemDataWrapper) {
        this.owner = rankingListHolder;
        this.wrapper = downLoadItemDataWrapper;
    }

    @Override
    public final void onClick(View view) {
        // Every row opens detail with the same tag and 0, whatever its position.
        RankingListHolder.openGameDetail(wrapper, "mrjp", 0);
    }
}
