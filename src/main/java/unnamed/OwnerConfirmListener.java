/*
 * On confirm, shows the fragment's loading dialog and sends request type 50047 to the guild group
 * dismiss path, with the guild id given at construction and the fragment's group id. The fragment
 * is passed as the request listener and gets the answer.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Confirms dismissing the army group: the group is dismissed and the page hears 50047.
 */
public final class OwnerConfirmListener implements CustomDialog.OnConfirmListener {
    final EditArmyGroupFragment fragment;
    final long guildId;

    public OwnerConfirmListener(EditArmyGroupFragment fragment, long guildId) {
        this.fragment = fragment;
        this.guildId = guildId;
    }

    @Override
    public void onConfirm() {
        EditArmyGroupFragment.showLoadingDialog(fragment);
        Request request = new Request(50047);
        request.setRequestPath("/api/guild.group.basic.dismiss");
        request.put("guildId", guildId);
        // The group id is read from the fragment at confirm time, not when the listener is built.
        request.put("groupId", EditArmyGroupFragment.getGroupId(fragment));
        // With both caches off, the dismiss cannot be answered from a stored result.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The operation is passed in directly, so 50047 needs no entry in Operations.
        RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, new BundleOperation(), fragment);
    }
}
