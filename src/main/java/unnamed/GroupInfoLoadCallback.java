/*
 * Receives an id from EventCenter and then starts the combined guild member load through
 * GroupDataManager. It passes the stored query arguments, with the received id as the guild id.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

public final class GroupInfoLoadCallback implements EventCenter.LoginListener {
    final GroupDataManager manager;
    final long groupId;
    final int type;
    final long ucid;
    final boolean forceFetch;
    final IResultListener listener;

    public GroupInfoLoadCallback(GroupDataManager groupDataManager, long groupId, int type, long ucid, boolean forceFetch, IResultListener iResultListener) {
        this.manager = groupDataManager;
        this.groupId = groupId;
        this.type = type;
        this.ucid = ucid;
        this.forceFetch = forceFetch;
        this.listener = iResultListener;
    }

    @Override
    public final void onIdLoaded(long id) {
        // An id of zero or below ends the flow with an empty Bundle, so the listener is still
        // answered. With no listener, nothing happens.
        if (id > 0) {
            GroupDataManager.loadGuildMemberInfo(this.manager, this.groupId, this.type, this.ucid, id, this.forceFetch, this.listener);
        } else if (this.listener != null) {
            Bundle bundle = new Bundle();
            this.listener.onResult(bundle);
        }
    }
}
