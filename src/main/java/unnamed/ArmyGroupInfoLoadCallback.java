/*
 * Handles the room id delivered to a group-info fragment and stores it on the fragment as
 * targetId. When the id is positive and the fragment has bundle arguments, it sends a guild group
 * request, and ArmyGroupInfoRequestListener handles the reply. Otherwise it switches the fragment
 * to the error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 获取到ID后请求群详情
 * <p>
 */
public final class ArmyGroupInfoLoadCallback implements EventCenter.LoginListener {
    final ArmyGroupInfoFragment fragment;

    public ArmyGroupInfoLoadCallback(ArmyGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdLoaded(long defaultRoomId) {
        // The id is stored before it is checked, so targetId holds even a zero or negative id when
        // the error state is shown.
        fragment.targetId = defaultRoomId;
        final Bundle bundleArguments = fragment.getBundleArguments();
        if (defaultRoomId > 0 && bundleArguments != null) {
            // The account is refreshed before the ucid is read, so the request uses the value read
            // afterwards.
            AccountManager.getInstance().refreshAccount();
            final long userId = AccountUtil.getUcid();
            // groupId comes from the fragment arguments; Bundle.getLong yields 0 when the key is
            // absent.
            long unionId = bundleArguments.getLong("groupId");
            Request request =
                    RequestFactory.buildGuildGroupRequest(userId, unionId, defaultRoomId, 3);

            RequestSender.getInstance().sendRequest(request, new ArmyGroupInfoRequestListener(this));
            return;
        }
        
        fragment.showState(NGStateView.ContentState.ERROR, null, 0);
    }
}
