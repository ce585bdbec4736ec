/*
 * Listener for a group location update request. Its outcomes are only written to the debug log,
 * and it changes no UI or stored state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupManageLocationCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;

    public GroupManageLocationCallback(GroupManageFragment groupManageFragment) {
        this.fragment = groupManageFragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // The error log line appends the msg entry of the error bundle.
        Logger.debug("updateGroupLocation failer " + bundle.getString("msg"));
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle != null) {
            // Unlike the other group callbacks, success is read from a long code entry rather than
            // result_state_code. A null bundle logs nothing.
            if (bundle.getLong("code") == 2000000) {
                Logger.debug("updateGroupLocation success");
            } else {
                Logger.debug("updateGroupLocation success but error");
            }
        }
    }
}
