package unnamed;

import android.widget.AbsListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.view.NativeForum;

/**
 * Loads a board's next page of threads once the list is scrolled to its end, one request per page.
 */
public final class ForumScrollStateListener implements AbsListView.OnScrollListener {
    final NativeForum forum;
    /** The page info the last request went out from: a new page answer brings a new one. */
    private PageInfo requestedFrom;

    public ForumScrollStateListener(NativeForum forum) {
        this.forum = forum;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount || forum.pageInfo == null) {
            return;
        }
        if (forum.pageInfo.currPage < forum.pageInfo.totalPage && forum.pageInfo != requestedFrom) {
            requestedFrom = forum.pageInfo;
            forum.requestThreadList(forum.typeId, forum.typeType, forum.gameId, forum.fid, forum.pageInfo.currPage + 1, true);
        }
    }
}
