/*
 * On click, requests the next search result page when page info shows more pages. Otherwise it
 * calls updateLoadMore.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostLoadMoreListener implements View.OnClickListener {
    final SearchPostFragment fragment;

    public SearchPostLoadMoreListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // No page info, or currPage at or past totalPage, means no request; for example currPage 3
        // with totalPage 3 ends paging.
        if (SearchPostFragment.getPageInfo(this.fragment) == null || SearchPostFragment.getPageInfo(this.fragment).currPage >= SearchPostFragment.getPageInfo(this.fragment).totalPage) {
            SearchPostFragment.updateLoadMore(this.fragment);
        } else {
            this.fragment.loadPage(SearchPostFragment.getPageInfo(this.fragment).nextPage);
        }
    }
}
