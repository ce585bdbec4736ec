/*
 * Forwards a tap on a recommend cell's button to DownloadActions, under the fixed "rmyx" tag and
 * the "index" page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RecommendButtonClickListener implements View.OnClickListener {
    final DownLoadItemDataWrapper wrapper;
    final int position;
    final IndexRecommendHolder owner;

    RecommendButtonClickListener(IndexRecommendHolder indexRecommendHolder, DownLoadItemDataWrapper downLoadItemDataWrapper, int i) {
        this.owner = indexRecommendHolder;
        this.wrapper = downLoadItemDataWrapper;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The slot is the cell index plus 3, matching RecommendItemClickListener, so the first
        // cell reports "3".
        DownloadActions.handleDownloadClick(view, wrapper, "rmyx", "index", String.valueOf(position + 3), owner.context);
    }
}
