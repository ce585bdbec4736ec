/*
 * Sends the rename request once the guild id arrives. onResult takes guildId from the result
 * bundle, reads the group id and pending name from the fragment held by the owning
 * NameEditConfirmListener, and sends a 50046 request whose answer the fragment handles.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.NameEditConfirmListener;
import unnamed.RequestSender;

public class GroupNameUpdateListener extends IResultListener {
    final NameEditConfirmListener owner;

    public GroupNameUpdateListener(NameEditConfirmListener nameEditConfirmListener) {
        this.owner = nameEditConfirmListener;
    }

    public final void onResult(Bundle bundle) {
        if (bundle != null) {
            Long guildId = bundle.getLong("guildId");
            RequestSender networkManager = RequestSender.getInstance();
            long longValue = guildId.longValue();
            long groupId = EditArmyGroupFragment.getGroupId(this.owner.fragment);
            // Sends whatever groupName holds at this moment, so the new name has to be stored
            // through setGroupName first; a null bundle sends nothing.
            String groupName = EditArmyGroupFragment.getGroupName(this.owner.fragment);
            Request request = new Request(50046);
            request.setRequestPath("/api/guild.group.basic.updateName");
            request.put("guildId", longValue);
            request.put("groupId", groupId);
            request.put("name", groupName);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            networkManager.sendRequest(request, this.owner.fragment);
        }
    }
}
