package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;

/**
 * Where a paged list stands: the paging of the last page read and whether more can be loaded
 * (loadMore, false once the last page is in).
 */
public class PageState {
    public PageInfo pageInfo;
    public boolean loadMore;
    /** The page a refresh asked for (0 or more), or -1 when the next page was asked for. */
    int pageIndex = -1;
    /** One of DataLoader's STATUS_ values. */
    int status;

    public void update(PageInfo info) {
        this.pageInfo = info;
        this.loadMore = PageInfo.hasNext(info);
    }

    public void setPageInfo(PageInfo info) {
        update(info);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getStatus() {
        return status;
    }
}
