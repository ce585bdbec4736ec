/*
 * Used by GroupDataManager.queryGroupMember for types other than 1. Once EventCenter supplies a
 * positive id, it builds a combined member request from the stored values and that id, then sends
 * it through the manager's background sender.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class GuildMemberJoinCallback implements EventCenter.LoginListener {
    final GroupDataManager manager;
    final long guildId;
    final int type;
    final long groupId;

    GuildMemberJoinCallback(GroupDataManager groupDataManager, long guildId, int type, long groupId) {
        this.manager = groupDataManager;
        this.guildId = guildId;
        this.type = type;
        this.groupId = groupId;
    }

    @Override
    public final void onIdLoaded(long id) {
        // An id of zero or below sends nothing and reports nothing.
        if (id > 0) {
            Request request = new CombinedGroupMemberRequest(this.guildId, this.type, this.groupId, id).buildRequest();
            this.manager.sendRequest(request);
        }
    }
}
