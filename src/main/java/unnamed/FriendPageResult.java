package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

/** One page of a friend list (follows or fans): its entries and the paging of the list. */
public class FriendPageResult<T> {
    public final ArrayList<T> list;
    public final PageInfo pageInfo;

    public FriendPageResult(ArrayList list, PageInfo pageInfo) {
        this.list = list == null ? new ArrayList() : list;
        this.pageInfo = pageInfo;
    }
}
