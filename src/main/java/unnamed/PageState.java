package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;

/**
 * Where a paged list stands: the paging of the last page read and whether more can be loaded
 * (loadMore, false once the last page is in).
 */
public class PageState {
    public PageInfo pageInfo;
    public boolean loadMore;

    public void update(PageInfo info) {
        this.pageInfo = info;
        this.loadMore = PageInfo.hasNext(info);
    }
}
