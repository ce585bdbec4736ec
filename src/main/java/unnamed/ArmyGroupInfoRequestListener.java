/*
 * Receives the reply to the guild group request sent by ArmyGroupInfoLoadCallback and updates that
 * callback's fragment. On success it switches to the content state and hands the parceled group
 * info to the fragment. On error it shows an error state with the server message, or with a local
 * string for one specific flag.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class ArmyGroupInfoRequestListener implements RequestManager.RequestListener {
    final ArmyGroupInfoLoadCallback owner;

    ArmyGroupInfoRequestListener(ArmyGroupInfoLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        owner.fragment.showState(NGStateView.ContentState.CONTENT, null, 0);

        // The class loader must be set before getParcelable so the Bundle can unmarshal
        // BaseGroupInfo; the default loader may not find app classes.
        bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
        BaseGroupInfo groupInfo = (BaseGroupInfo) bundle.getParcelable("common_group_info");
        owner.fragment.showGroupInfo(groupInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int flag, int errorCode, String errorMsg) {
        String tip = errorMsg;
        
        // Only flag 5002206 gets the war_is_not_exist text; every other error keeps errorMsg as
        // given.
        if (flag == 5002206) {
            tip = ArmyGroupInfoFragment.getClientApplication(owner.fragment).getString(R.string.war_is_not_exist);
        }
        
        ArmyGroupInfoFragment.showStateFallback(owner.fragment, NGStateView.ContentState.ERROR, tip);
    }
}
