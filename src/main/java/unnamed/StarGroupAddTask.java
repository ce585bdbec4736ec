/*
 * Runnable that hands one searched group to StarGroupListFragment.checkIfInGroup when it runs. The
 * fragment and the group are fixed at construction.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupAddTask implements Runnable {

    final StarGroupListFragment fragment;
    final SearchGroupInfo groupInfo;

    public StarGroupAddTask(StarGroupListFragment fragment, SearchGroupInfo groupInfo) {
        this.fragment = fragment;
        this.groupInfo = groupInfo;
    }

    @Override
    public final void run() {
        StarGroupListFragment.checkIfInGroup(fragment, groupInfo);
    }
}
