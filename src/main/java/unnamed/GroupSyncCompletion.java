/*
 * Completes a group block-config sync: each returned group's receive type is stored in the manager
 * under the group-chat type and the group's id. A null list only logs a warning, and in both cases
 * the manager then recomputes its block state and announces the change.
 */
package unnamed;

import cn.brivovia.im.biz.block.DisturbBlockManager;
import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.List;

final class GroupSyncCompletion implements Callback {
    final DisturbBlockManager owner;

    GroupSyncCompletion(DisturbBlockManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onCompleted(Object obj) {
        List<GroupInfo> list = (List<GroupInfo>) obj;
        if (list != null) {
            for (GroupInfo groupInfo : list) {
                DisturbBlockManager.updateBlockConfig(this.owner, ChatConstants.ChatType.GroupChat, groupInfo.groupId, groupInfo.receiveType);
            }
        } else {
            Logger.warn("Fail sync groups block config");
        }
        // Recompute runs before the change notice, so anything reacting to the notice sees the
        // updated state.
        DisturbBlockManager.refreshBlockState(this.owner);
        DisturbBlockManager.notifyBlockChanged(this.owner);
    }
}
