/*
 * Handles the reply to the PresidentRoleRequest sent by ArmyGroupStatusCallback. On success it
 * shows content, stores is_president as the fragment's directJoin flag and calls joinGroup. On
 * error it passes the server message unchanged to the fragment's president-check error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class PresidentCheckListener implements RequestManager.RequestListener {
    final ArmyGroupStatusCallback owner;

    PresidentCheckListener(ArmyGroupStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        owner.fragment.showState(NGStateView.ContentState.CONTENT, null, 0);
        // Set before joinGroup runs so the flag is already in place; getBoolean yields false when
        // the key is missing.
        owner.fragment.directJoin = bundle.getBoolean("is_president");
        owner.fragment.joinGroup();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int flag, int errorCode, String errorMsg) {
        ArmyGroupInfoFragment.showPresidentCheckState(owner.fragment, NGStateView.ContentState.ERROR, errorMsg);
    }
}
