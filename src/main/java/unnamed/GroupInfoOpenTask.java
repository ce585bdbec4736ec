/*
 * When run, opens the group detail screen for one group from the star group list fragment. The
 * argument bundle carries the group id, a fixed type, a zero guild id and statistics info.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.star.StarGroupListFragment;

/**
 * 打开团详情
 */
public final class GroupInfoOpenTask implements Runnable {

    final StarGroupListFragment fragment;
    final int groupId;

    public GroupInfoOpenTask(StarGroupListFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        Bundle args = new Bundle();
        // The int id is stored as a long under "groupId", so the receiving side must read it with
        // getLong; getInt would find no int there.
        args.putLong("groupId", groupId);
        args.putInt("type", 1);
        args.putLong("guildId", 0);
        StatInfo statInfo = new StatInfo();
        statInfo.action = "pg_imgrpidx";
        statInfo.a1 = "mxbd_mxpage_group";
        args.putParcelable("stat_info", statInfo);

        fragment.startFragment(GroupInfoSimpleFragment.class, args);
    }
}
