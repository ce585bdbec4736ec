/*
 * Forwards a tap on a ranking row's download button to DownloadActions, with the owner's stat tag,
 * the "index" page and a slot string.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RankButtonClickListener implements View.OnClickListener {
    final DownLoadItemDataWrapper wrapper;
    final int position;
    final RankingListHolder owner;

    RankButtonClickListener(RankingListHolder rankingListHolder, DownLoadItemDataWrapper wrapper, int i) {
        this.owner = rankingListHolder;
        this.wrapper = wrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The slot is the zero-based row index plus 2, so the first row reports "2".
        DownloadActions.handleDownloadClick(view, wrapper, owner.statTag,
                "index", String.valueOf(position + 2), owner.context);
    }
}
